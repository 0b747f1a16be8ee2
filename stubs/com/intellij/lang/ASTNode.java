// Stand-in for the host platform: a node of the syntax tree.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface ASTNode {
  IElementType getElementType();
}
