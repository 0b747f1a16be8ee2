// Stand-in for the host platform: makes a language's tree nodes.
package com.intellij.lang;

import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;

public abstract class ASTFactory {
  public abstract CompositeElement createComposite(IElementType type);

  public abstract LeafElement createLeaf(IElementType type, CharSequence text);
}
