// Stand-in for the host platform: a completion item for a string.
package com.intellij.codeInsight.lookup;

public class LookupElementBuilder extends LookupElement {
  public static LookupElementBuilder create(String lookupString) {
    return new LookupElementBuilder();
  }
}
