/*
 * A class selector node such as .btn, exposed as a named element whose name is "btn".
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.tree.IElementType;

public class CssClass extends CssSelectorSuffix implements PsiNamedElement {
  public CssClass(IElementType type) {
    super(type);
  }

  /** The name without its leading '.'. */
  @Override
  public String getName() {
    return getText().substring(1);
  }
}
