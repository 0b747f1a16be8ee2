/*
 * Limits a CSS URI's editable range to its value element and delegates edits to the URI's own
 * setValue, returning the same element.
 */
package com.intellij.psi.css.impl.manipulators;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssUri;
import com.intellij.util.IncorrectOperationException;

public class CssUriManipulator extends AbstractElementManipulator<CssUri> {
  @Override
  public TextRange getRangeInElement(CssUri element) {
    PsiElement value = element.getValueElement();
    // Offsets are relative to the URI element; with no value element the range is empty.
    return value != null ? TextRange.from(value.getStartOffsetInParent(), value.getTextLength()) : TextRange.EMPTY_RANGE;
  }

  @Override
  public CssUri handleContentChange(CssUri element, TextRange range, String newContent) throws IncorrectOperationException {
    element.setValue(newContent);
    return element;
  }
}
