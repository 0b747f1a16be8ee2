/*
 * A single value term such as 10px or red; accept sends CSS visitors to visitCssTerm and others to
 * visitElement.
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;

public class CssTerm extends CssElement {
  public CssTerm(IElementType type) {
    super(type);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssTerm(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
