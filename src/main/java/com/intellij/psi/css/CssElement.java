package com.intellij.psi.css;

import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;

/**
 * A node of a CSS file's tree.
 */
public class CssElement extends CompositeElement {
  public CssElement(IElementType type) {
    super(type);
  }
}
