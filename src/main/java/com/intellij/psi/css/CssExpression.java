/*
 * A CSS tree node for an expression(...) value; the lexer emits the whole call, nested parentheses
 * included, as one CSS_EXPRESSION token.
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

public class CssExpression extends CssElement {
  public CssExpression(IElementType type) {
    super(type);
  }

  /** The one token that holds the whole expression(...) text. */
  @Nullable
  public LeafElement getValueNode() {
    PsiElement first = getFirstChild();
    // Null when the first child is missing, is not a leaf, or is a leaf of another type.
    return first instanceof LeafElement && first.getNode().getElementType() == CssElementTypes.CSS_EXPRESSION ? (LeafElement)first : null;
  }
}
