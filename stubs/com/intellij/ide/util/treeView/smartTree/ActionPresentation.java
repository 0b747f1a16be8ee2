// Stand-in for the host platform: how a sorter or filter shows in the tree view's toolbar.
package com.intellij.ide.util.treeView.smartTree;

public interface ActionPresentation {
}
