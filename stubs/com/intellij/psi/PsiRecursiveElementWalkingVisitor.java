// Stand-in for the host platform: a visitor that walks every element below the one it visits.
package com.intellij.psi;

public abstract class PsiRecursiveElementWalkingVisitor extends PsiElementVisitor {
  protected PsiRecursiveElementWalkingVisitor(boolean visitAllFileRoots) {
  }

  @Override
  public void visitElement(PsiElement element) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      child.accept(this);
    }
  }
}
