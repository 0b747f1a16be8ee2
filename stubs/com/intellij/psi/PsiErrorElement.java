// Stand-in for the host platform: a syntax error node, with the tokens it covers.
package com.intellij.psi;

import com.intellij.psi.impl.source.tree.CompositeElement;

public class PsiErrorElement extends CompositeElement {
  private final String myErrorDescription;

  public PsiErrorElement(String errorDescription) {
    super(TokenType.ERROR_ELEMENT);
    myErrorDescription = errorDescription;
  }

  public String getErrorDescription() {
    return myErrorDescription;
  }
}
