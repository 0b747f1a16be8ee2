// Stand-in for the host platform: the key of a text style, known by its external name.
package com.intellij.openapi.editor.colors;

public class TextAttributesKey {
  private final String myExternalName;

  private TextAttributesKey(String externalName) {
    myExternalName = externalName;
  }

  public static TextAttributesKey createTextAttributesKey(String externalName) {
    return new TextAttributesKey(externalName);
  }

  public String getExternalName() {
    return myExternalName;
  }
}
