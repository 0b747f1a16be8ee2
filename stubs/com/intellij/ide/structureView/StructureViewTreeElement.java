// Stand-in for the host platform: a node of the structure view, with the element it shows.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.TreeElement;

public interface StructureViewTreeElement extends TreeElement {
  Object getValue();
}
