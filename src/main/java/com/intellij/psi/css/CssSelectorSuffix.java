/*
 * Base node for pseudo-class, pseudo-element and attribute selector parts, and for class and id
 * selectors.
 */
package com.intellij.psi.css;

import com.intellij.psi.tree.IElementType;

public class CssSelectorSuffix extends CssElement {
  public CssSelectorSuffix(IElementType type) {
    super(type);
  }
}
