// Stand-in for the host platform: a lexer that walks a text token by token.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

public interface Lexer {
  void start(CharSequence buffer, int startOffset, int endOffset, int initialState);

  IElementType getTokenType();

  int getTokenStart();

  int getTokenEnd();

  void advance();
}
