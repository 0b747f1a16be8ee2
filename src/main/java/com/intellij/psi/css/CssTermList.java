/*
 * The node that CssDeclaration.getValue returns: a declaration's list of terms.
 */
package com.intellij.psi.css;

import com.intellij.psi.tree.IElementType;

public class CssTermList extends CssElement {
  public CssTermList(IElementType type) {
    super(type);
  }
}
