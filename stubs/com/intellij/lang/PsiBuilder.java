// Stand-in for the host platform: the token stream a parser reads and marks up.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface PsiBuilder {
  IElementType getTokenType();

  String getTokenText();

  void advanceLexer();

  IElementType lookAhead(int steps);

  IElementType rawLookup(int steps);

  int rawTokenTypeStart(int steps);

  int getCurrentOffset();

  Marker mark();

  void error(String message);

  LighterASTNode getLatestDoneMarker();

  ASTNode getTreeBuilt();

  interface Marker {
    void done(IElementType type);

    void collapse(IElementType type);

    void drop();

    void rollbackTo();

    void error(String message);

    void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right);
  }
}
