/*
 * A quoted string node; accept sends CSS visitors to visitCssString and other visitors to
 * visitElement.
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;

public class CssString extends CssElement {
  public CssString(IElementType type) {
    super(type);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssString(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
