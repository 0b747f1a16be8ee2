// Stand-in for the host platform: a node of a tree view.
package com.intellij.ide.util.treeView.smartTree;

import com.intellij.navigation.ItemPresentation;

public interface TreeElement {
  ItemPresentation getPresentation();

  TreeElement[] getChildren();
}
