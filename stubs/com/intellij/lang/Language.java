// Stand-in for the host platform: a language, known by its id.
package com.intellij.lang;

public abstract class Language {
  private final String myID;

  protected Language(String id) {
    myID = id;
  }

  public String getID() {
    return myID;
  }

  public boolean isKindOf(Language another) {
    return this == another;
  }
}
