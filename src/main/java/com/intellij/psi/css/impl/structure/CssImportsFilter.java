package com.intellij.psi.css.impl.structure;

import com.intellij.ide.util.treeView.smartTree.ActionPresentation;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.psi.css.CssImport;

import org.jetbrains.annotations.NonNls;

/**
 * Hides the imports.
 */
public class CssImportsFilter implements Filter {
  @NonNls private static final String ID = "SHOW_IMPORTS";

  public boolean isVisible(TreeElement treeNode) {
    return !(treeNode instanceof CssStructureViewElement && ((CssStructureViewElement)treeNode).getValue() instanceof CssImport);
  }

  public boolean isReverted() {
    return false;
  }

  public ActionPresentation getPresentation() {
    return () -> "Hide Imports";
  }

  public String getName() {
    return ID;
  }
}
