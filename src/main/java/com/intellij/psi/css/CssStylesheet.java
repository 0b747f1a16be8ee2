/*
 * The CSS tree node for a style sheet.
 */
package com.intellij.psi.css;

import com.intellij.psi.tree.IElementType;

public class CssStylesheet extends CssElement {
  public CssStylesheet(IElementType type) {
    super(type);
  }
}
