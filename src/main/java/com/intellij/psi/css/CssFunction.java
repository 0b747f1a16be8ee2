/*
 * A function call node such as rgb(...), whose first child is the CSS_FUNCTION_TOKEN holding the
 * name without its '('; reading and renaming both go through getNameIdentifier.
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

public class CssFunction extends CssElement {
  public CssFunction(IElementType type) {
    super(type);
  }

  public String getName() {
    PsiElement name = getNameIdentifier();
    // An empty string, not null, when the first child is not a function token.
    return name != null ? name.getText() : "";
  }

  @Nullable
  public PsiElement getNameIdentifier() {
    PsiElement first = getFirstChild();
    return first != null && first.getNode().getElementType() == CssElementTypes.CSS_FUNCTION_TOKEN ? first : null;
  }

  public PsiElement setName(String name) {
    PsiElement identifier = getNameIdentifier();
    // Without a name token nothing changes; the node itself is returned either way.
    if (identifier != null) ((LeafElement)identifier).replaceWithText(name);
    return this;
  }
}
