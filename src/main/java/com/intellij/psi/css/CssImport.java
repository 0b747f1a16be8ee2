/*
 * The CSS tree node for an @import rule.
 */
package com.intellij.psi.css;

import com.intellij.psi.tree.IElementType;

public class CssImport extends CssElement {
  public CssImport(IElementType type) {
    super(type);
  }
}
