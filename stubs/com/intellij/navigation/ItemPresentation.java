// Stand-in for the host platform: the text and icon of a node.
package com.intellij.navigation;

import javax.swing.Icon;

public interface ItemPresentation {
  String getPresentableText();

  String getLocationString();

  Icon getIcon(boolean unused);
}
