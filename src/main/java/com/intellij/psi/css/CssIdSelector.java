/*
 * An id selector node such as #main, exposed as a named element whose name is "main".
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.tree.IElementType;

public class CssIdSelector extends CssSelectorSuffix implements PsiNamedElement {
  public CssIdSelector(IElementType type) {
    super(type);
  }

  /** The name without its leading '#'. */
  @Override
  public String getName() {
    return getText().substring(1);
  }
}
