// Stand-in for the host platform: a fix whose name is given to it.
package com.intellij.codeInspection;

public abstract class LocalQuickFixBase implements LocalQuickFix {
  private final String myName;

  protected LocalQuickFixBase(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }

  public String getFamilyName() {
    return myName;
  }
}
