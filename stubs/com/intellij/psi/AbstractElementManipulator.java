// Stand-in for the host platform: changes the text content of an element.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.IncorrectOperationException;

public abstract class AbstractElementManipulator<T extends PsiElement> {
  public abstract T handleContentChange(T element, TextRange range, String newContent) throws IncorrectOperationException;

  /** The whole element. */
  public TextRange getRangeInElement(T element) {
    return new TextRange(0, element.getTextLength());
  }
}
