/*
 * Connects CSS to the platform's parsing. The platform lexes text with CssLexer and passes the
 * tokens through a PsiBuilder to CssParser2, which builds the tree under the given root type. The
 * builder skips the whitespace and comment token sets, and each file is wrapped in a CssFile.
 */
package com.intellij.psi.css.impl.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssFile;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class CssParserDefinition implements ParserDefinition {
  public Lexer createLexer(Project project) {
    return new CssLexer();
  }

  public PsiParser createParser(Project project) {
    return new PsiParser() {
      // A new CssParser2 is made for each parse, so no parser state carries over from one file to
      // the next.
      public ASTNode parse(IElementType root, PsiBuilder builder) {
        return new CssParser2(builder).parse(root);
      }
    };
  }

  public TokenSet getWhitespaceTokens() {
    return CssElementTypes.WHITESPACES;
  }

  public TokenSet getCommentTokens() {
    return CssElementTypes.COMMENTS;
  }

  public PsiFile createFile(Project project, VirtualFile file) {
    return new CssFile(project, file);
  }
}
