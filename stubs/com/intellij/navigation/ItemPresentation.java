// Stand-in for the host platform: the text of a node.
package com.intellij.navigation;

public interface ItemPresentation {
  String getPresentableText();
}
