// Stand-in for the host platform: a range of offsets in a text.
package com.intellij.openapi.util;

public class TextRange {
  public static final TextRange EMPTY_RANGE = new TextRange(0, 0);
  private final int myStart;
  private final int myEnd;

  /**
   * Unlike the platform's TextRange, this constructor does not check the range, so a start above
   * the end is accepted.
   */
  public TextRange(int start, int end) {
    myStart = start;
    myEnd = end;
  }

  public static TextRange from(int offset, int length) {
    return new TextRange(offset, offset + length);
  }

  public int getStartOffset() {
    return myStart;
  }

  public int getEndOffset() {
    return myEnd;
  }

  public int getLength() {
    return myEnd - myStart;
  }

  public String substring(String str) {
    return str.substring(myStart, myEnd);
  }

  public String replace(String original, String replacement) {
    return original.substring(0, myStart) + replacement + original.substring(myEnd);
  }
}
