// Stand-in for the host platform: a scope of one element, here the file that holds it.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.List;

public class LocalSearchScope extends SearchScope {
  private final PsiElement myScope;

  public LocalSearchScope(PsiElement scope) {
    myScope = scope;
  }

  public List<PsiFile> getFiles() {
    return List.of(myScope.getContainingFile());
  }
}
