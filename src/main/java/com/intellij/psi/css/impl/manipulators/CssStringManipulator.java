/*
 * Maps a CSS string literal's editable content to the text between its quotes, skipping an
 * optional leading tilde, and writes edits back by rebuilding the quoted token.
 */
package com.intellij.psi.css.impl.manipulators;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssString;
import com.intellij.util.IncorrectOperationException;

public class CssStringManipulator extends AbstractElementManipulator<CssString> {
  @Override
  public TextRange getRangeInElement(CssString element) {
    String text = element.getText();
    int len = text.length();
    if (len == 0) {
      return TextRange.EMPTY_RANGE;
    }
    // Trace: "~'abc'" moves past the tilde and the opening quote to 2 and drops the closing quote,
    // giving 2..5; "~abc" has no quote after the tilde, so pos resets to 0 and the range is 0..4.
    int pos = 0;
    char c = text.charAt(0);
    if (c == '~' && len > 1) {
      pos = 1;
      c = text.charAt(1);
    }
    if (c == '\'' || c == '"') {
      if (len == 1) {
        return new TextRange(1, 1); // a single " or '
      }
      pos += 1;
    }
    else {
      pos = 0;
    }
    c = text.charAt(len - 1);
    if (c == '\'' || c == '"') {
      len -= 1;
    }
    return new TextRange(pos, len);
  }

  @Override
  public CssString handleContentChange(CssString element, TextRange range, String newContent) throws IncorrectOperationException {
    String text = range.replace(element.getText(), newContent);
    // Single quotes are kept only when the new text both starts and ends with one; otherwise,
    // including empty text, a double-quoted token is built, so "'a'" edited to "'b'" stays
    // single-quoted with content b.
    final char quote = !text.isEmpty() && text.charAt(0) == '\'' && text.charAt(text.length() - 1) == '\'' ? '\'' : '"';
    CssElementFactory factory = CssElementFactory.getInstance(element.getProject());
    final PsiElement firstChild = element.getFirstChild();
    final String unquoted = StringUtil.stripQuotesAroundValue(text);
    firstChild.replace(factory.createStringToken(quote, unquoted, element.getContainingFile().getFileType()));
    return element;
  }
}
