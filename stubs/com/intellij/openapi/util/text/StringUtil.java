// Stand-in for the host platform: string helpers.
package com.intellij.openapi.util.text;

public class StringUtil {
  public static boolean isNotEmpty(String s) {
    return s != null && !s.isEmpty();
  }

  /** Drops one quote character (single or double) at each end where there is one. */
  public static String stripQuotesAroundValue(String text) {
    int start = !text.isEmpty() && isQuote(text.charAt(0)) ? 1 : 0;
    int end = text.length() > start && isQuote(text.charAt(text.length() - 1)) ? text.length() - 1 : text.length();
    return text.substring(start, end);
  }

  private static boolean isQuote(char c) {
    return c == '"' || c == '\'';
  }
}
