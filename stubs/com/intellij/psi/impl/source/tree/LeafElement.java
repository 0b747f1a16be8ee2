// Stand-in for the host platform: a leaf node holding its token's text.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public class LeafElement extends TreeElement {
  private String myText;

  public LeafElement(IElementType type, CharSequence text) {
    super(type);
    myText = text.toString();
  }

  @Override
  public String getText() {
    return myText;
  }

  /** Gives this leaf another text; the file's text follows, since it is made from its leaves. */
  public LeafElement replaceWithText(String newText) {
    myText = newText;
    return this;
  }

  @Override
  public PsiElement getFirstChild() {
    return null;
  }

  @Override
  public PsiElement getLastChild() {
    return null;
  }

  @Override
  public PsiElement[] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }
}
