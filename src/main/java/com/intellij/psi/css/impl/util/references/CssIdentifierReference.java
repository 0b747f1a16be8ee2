package com.intellij.psi.css.impl.util.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The reference from the name of a pseudo-class or pseudo-element to its descriptor: it resolves (to the name itself)
 * when the descriptor data knows the name.
 */
public class CssIdentifierReference extends CssReference {
  private final PsiElement myElement;

  public CssIdentifierReference(@NotNull PsiElement element) {
    myElement = element;
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public TextRange getRangeInElement() {
    return new TextRange(0, myElement.getTextLength());
  }

  @Override
  @Nullable
  public PsiElement resolve() {
    return CssDescriptorsUtil.getPseudoSelectorDescriptors(myElement.getText(), myElement).isEmpty() ? null : myElement;
  }

  @Override
  public boolean isSoft() {
    return false;
  }

  @Override
  @NotNull
  public String getUnresolvedMessage() {
    return CssBundle.message("css.unknown.pseudo.selector", myElement.getText());
  }

  /** Pseudo selector names are never references to non-standard properties. */
  public boolean isNonStandardPropertyReference() {
    return false;
  }
}
