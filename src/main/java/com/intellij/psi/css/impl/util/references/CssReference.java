package com.intellij.psi.css.impl.util.references;

import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

/**
 * A reference from CSS that says itself why it does not resolve.
 */
public abstract class CssReference implements PsiReference {
  @NotNull
  public abstract String getUnresolvedMessage();
}
