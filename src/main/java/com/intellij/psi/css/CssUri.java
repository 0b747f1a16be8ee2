package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

public class CssUri extends CssElement {
  public CssUri(IElementType type) {
    super(type);
  }

  /** The string or the plain URL inside the parentheses. */
  @Nullable
  public PsiElement getValueElement() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof CssString || child.getNode().getElementType() == CssElementTypes.CSS_URL) return child;
    }
    return null;
  }

  /** Puts the new value in place of the old one; a quoted value keeps its quote. */
  public void setValue(String value) {
    PsiElement element = getValueElement();
    if (element instanceof CssString) {
      LeafElement token = (LeafElement)element.getFirstChild();
      char quote = token.getText().charAt(0);
      token.replaceWithText(quote + value + quote);
    }
    else if (element != null) {
      ((LeafElement)element).replaceWithText(value);
    }
  }
}
