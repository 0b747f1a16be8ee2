// Stand-in for the host platform: a whitespace leaf.
package com.intellij.psi;

import com.intellij.psi.impl.source.tree.LeafElement;

public class PsiWhiteSpace extends LeafElement {
  public PsiWhiteSpace(CharSequence text) {
    super(TokenType.WHITE_SPACE, text);
  }
}
