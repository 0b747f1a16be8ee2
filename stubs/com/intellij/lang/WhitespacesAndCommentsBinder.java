// Stand-in for the host platform: picks where a marker's edge lies in a run of whitespace and comments.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

import java.util.List;

public interface WhitespacesAndCommentsBinder {
  interface TokenTextGetter {
  }

  /** Returns the edge's position in tokens, from 0 (before all of them) to tokens.size() (after all). */
  int getEdgePosition(List<IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter);
}
