// Stand-in for the host platform: an element of the program structure; here the same object as its tree node.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

public interface PsiElement {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  String getText();

  int getTextLength();

  TextRange getTextRange();

  int getStartOffsetInParent();

  PsiElement getParent();

  PsiElement getFirstChild();

  PsiElement getLastChild();

  PsiElement getNextSibling();

  PsiElement getPrevSibling();

  PsiElement[] getChildren();

  ASTNode getNode();

  PsiFile getContainingFile();

  Project getProject();

  Language getLanguage();

  boolean isValid();

  PsiReference[] getReferences();

  PsiElement replace(PsiElement newElement);

  void delete();

  void accept(PsiElementVisitor visitor);
}
