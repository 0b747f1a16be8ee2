/*
 * A structure-view filter that hides nodes wrapping a CssImport and shows every other node,
 * including nodes of other classes.
 */
package com.intellij.psi.css.impl.structure;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.psi.css.CssImport;

/**
 * Hides the imports.
 */
public class CssImportsFilter implements Filter {
  public boolean isVisible(TreeElement treeNode) {
    return !(treeNode instanceof CssStructureViewElement && ((CssStructureViewElement)treeNode).getValue() instanceof CssImport);
  }

  /**
   * False keeps the filter's plain sense: when it is on, imports are hidden.
   */
  public boolean isReverted() {
    return false;
  }
}
