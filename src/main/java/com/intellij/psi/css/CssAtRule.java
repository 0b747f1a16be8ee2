/*
 * The node class that the tree factory gives every at-rule kind it lists, such as @media.
 */
package com.intellij.psi.css;

import com.intellij.psi.tree.IElementType;

public class CssAtRule extends CssElement {
  public CssAtRule(IElementType type) {
    super(type);
  }
}
