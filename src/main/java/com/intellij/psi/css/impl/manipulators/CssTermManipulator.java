/*
 * Treats a CSS term's whole text as its range but refuses every content change by throwing, so
 * edits through this manipulator always fail.
 */
package com.intellij.psi.css.impl.manipulators;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.css.CssTerm;
import com.intellij.util.IncorrectOperationException;

public class CssTermManipulator extends AbstractElementManipulator<CssTerm> {
  @Override
  public TextRange getRangeInElement(CssTerm element) {
    return TextRange.from(0, element.getTextLength());
  }

  @Override
  public CssTerm handleContentChange(CssTerm element, TextRange range, String newContent) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }
}
