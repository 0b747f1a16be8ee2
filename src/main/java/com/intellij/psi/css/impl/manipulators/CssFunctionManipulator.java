/*
 * Exposes a CSS function's name as its editable range and applies edits by renaming the function.
 */
package com.intellij.psi.css.impl.manipulators;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssFunction;
import com.intellij.util.IncorrectOperationException;

public class CssFunctionManipulator extends AbstractElementManipulator<CssFunction> {
  @Override
  public TextRange getRangeInElement(CssFunction element) {
    PsiElement name = element.getNameIdentifier();
    // The range is the name's offset and length inside the function, so a name at offset 0 with
    // length 3 gives 0..3; with no name the range is empty.
    return name != null ? TextRange.from(name.getStartOffsetInParent(), name.getTextLength()) : TextRange.EMPTY_RANGE;
  }

  @Override
  public CssFunction handleContentChange(CssFunction element, TextRange range, String newContent) throws IncorrectOperationException {
    return (CssFunction) element.setName(newContent);
  }
}
