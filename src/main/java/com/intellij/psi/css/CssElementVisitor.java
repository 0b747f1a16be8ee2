/*
 * Visitor base for the CSS tree: the accept methods of the CSS nodes and tokens call the matching
 * visit method, and each default here forwards to visitElement, so a subclass overrides only the
 * kinds it handles.
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.xml.XmlToken;

public abstract class CssElementVisitor extends PsiElementVisitor {
  public void visitCssDeclaration(CssDeclaration declaration) {
    visitElement(declaration);
  }

  public void visitCssTerm(CssTerm term) {
    visitElement(term);
  }

  public void visitCssString(CssString string) {
    visitElement(string);
  }

  public void visitCssSelector(CssSelector selector) {
    visitElement(selector);
  }

  public void visitCssSimpleSelector(CssSimpleSelector selector) {
    visitElement(selector);
  }

  public void visitXmlToken(XmlToken token) {
    visitElement(token);
  }
}
