/*
 * Rewrites a CSS expression for in-place edits by replacing its whole value leaf with the new
 * text, ignoring the given range; with no value leaf the element is returned unchanged.
 */
package com.intellij.psi.css.impl.manipulators;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.css.CssExpression;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.util.IncorrectOperationException;

public class CssExpressionManipulator extends AbstractElementManipulator<CssExpression> {
  @Override
  public CssExpression handleContentChange(CssExpression element, TextRange range, String newContent) throws IncorrectOperationException {
    LeafElement node = element.getValueNode();
    if (node != null) node.replaceWithText(newContent);
    return element;
  }
}
