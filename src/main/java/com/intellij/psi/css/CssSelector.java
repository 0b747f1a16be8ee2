/*
 * A selector node; accept sends CSS visitors to visitCssSelector and any other visitor to
 * visitElement.
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;

public class CssSelector extends CssElement {
  public CssSelector(IElementType type) {
    super(type);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssSelector(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
