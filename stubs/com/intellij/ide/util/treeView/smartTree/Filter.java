// Stand-in for the host platform: hides some of a tree view's nodes while it is on.
package com.intellij.ide.util.treeView.smartTree;

public interface Filter {
  boolean isVisible(TreeElement treeNode);

  boolean isReverted();
}
