/*
 * The CSS tree node for a ruleset.
 */
package com.intellij.psi.css;

import com.intellij.psi.tree.IElementType;

public class CssRuleset extends CssElement {
  public CssRuleset(IElementType type) {
    super(type);
  }
}
