package com.intellij.psi.css.impl.structure;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;

/**
 * Lets other plug-ins add filters and node classes to the structure view of files they claim.
 */
public abstract class CssStructureViewElementsProvider {
  public static final ExtensionPointName<CssStructureViewElementsProvider> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.css.structureViewElementsProvider");

  public abstract boolean isMyContext(PsiFile file);

  public abstract Filter[] getFilters();

  public abstract Class[] getSuitableClasses();
}
