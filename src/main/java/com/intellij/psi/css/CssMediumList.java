/*
 * A media query list node, e.g. the "screen, print" of an @media rule; isScreen asks whether any
 * query in it applies on screen, reading only the identifiers that are direct children of each
 * query.
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.IElementType;

public class CssMediumList extends CssElement {
  public CssMediumList(IElementType type) {
    super(type);
  }

  /** True when a query names no media type, names screen or all, or negates another type. */
  public boolean isScreen() {
    boolean hasQuery = false;
    for (PsiElement query = getFirstChild(); query != null; query = query.getNextSibling()) {
      if (query.getNode().getElementType() != CssElementTypes.CSS_MEDIA_QUERY) continue;
      hasQuery = true;
      String type = null;
      boolean not = false;
      for (PsiElement child = query.getFirstChild(); child != null; child = child.getNextSibling()) {
        // "not" is noted and "only" skipped; the first other identifier is the media type, so
        // "only screen" gives screen.
        if (child.getNode().getElementType() != CssElementTypes.CSS_IDENT) continue;
        String text = child.getText();
        if (text.equalsIgnoreCase("not")) not = true;
        else if (!text.equalsIgnoreCase("only")) {
          type = text;
          break;
        }
      }
      // The screen-or-all test flips under not: "not print" gives false != true, so true; "not
      // screen" gives true != true, so the next query is tried.
      if (type == null || (type.equalsIgnoreCase("screen") || type.equalsIgnoreCase("all")) != not) return true;
    }
    return !hasQuery;
  }
}
