/*
 * A simple selector node; accept sends CSS visitors to visitCssSimpleSelector and any other
 * visitor to visitElement.
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;

public class CssSimpleSelector extends CssElement {
  public CssSimpleSelector(IElementType type) {
    super(type);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssSimpleSelector(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
