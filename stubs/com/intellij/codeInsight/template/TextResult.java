// Stand-in for the host platform: a template variable's value as text.
package com.intellij.codeInsight.template;

public class TextResult implements Result {
  private final String myText;

  public TextResult(String text) {
    myText = text;
  }

  @Override
  public String toString() {
    return myText;
  }
}
