// Stand-in for the host platform: a reference from an element to what it names.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  PsiElement getElement();

  TextRange getRangeInElement();

  PsiElement resolve();

  boolean isSoft();
}
