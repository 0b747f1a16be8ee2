// Stand-in for the host platform: a file on disk, by its name and text.
package com.intellij.openapi.vfs;

public class VirtualFile {
  private final String myName;
  private final CharSequence myText;

  public VirtualFile(String name, CharSequence text) {
    myName = name;
    myText = text;
  }

  public String getName() {
    return myName;
  }

  public CharSequence getText() {
    return myText;
  }
}
