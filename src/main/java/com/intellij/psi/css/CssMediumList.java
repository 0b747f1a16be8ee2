package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.IElementType;

public class CssMediumList extends CssElement {
  public CssMediumList(IElementType type) {
    super(type);
  }

  /** True when a query names no media type, or names screen or all. */
  public boolean isScreen() {
    boolean hasQuery = false;
    for (PsiElement query = getFirstChild(); query != null; query = query.getNextSibling()) {
      if (query.getNode().getElementType() != CssElementTypes.CSS_MEDIA_QUERY) continue;
      hasQuery = true;
      String type = null;
      for (PsiElement child = query.getFirstChild(); child != null; child = child.getNextSibling()) {
        String text = child.getText();
        if (child.getNode().getElementType() == CssElementTypes.CSS_IDENT && !text.equalsIgnoreCase("not") && !text.equalsIgnoreCase("only")) {
          type = text;
          break;
        }
      }
      if (type == null || type.equalsIgnoreCase("screen") || type.equalsIgnoreCase("all")) return true;
    }
    return !hasQuery;
  }
}
