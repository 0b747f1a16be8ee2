// Stand-in for the host platform: what the host needs to parse a language.
package com.intellij.lang;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.TokenSet;

public interface ParserDefinition {
  Lexer createLexer(Project project);

  PsiParser createParser(Project project);

  TokenSet getWhitespaceTokens();

  TokenSet getCommentTokens();

  PsiFile createFile(Project project, VirtualFile file);
}
