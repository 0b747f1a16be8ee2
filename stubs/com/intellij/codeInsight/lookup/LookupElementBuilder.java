// Stand-in for the host platform: a completion item for a string.
package com.intellij.codeInsight.lookup;

public class LookupElementBuilder extends LookupElement {
  private final String myLookupString;

  private LookupElementBuilder(String lookupString) {
    myLookupString = lookupString;
  }

  public static LookupElementBuilder create(String lookupString) {
    return new LookupElementBuilder(lookupString);
  }

  public String getLookupString() {
    return myLookupString;
  }
}
