// Stand-in for the host platform: languages injected into others; here none is, so every file is top level.
package com.intellij.lang.injection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class InjectedLanguageManager {
  private static final InjectedLanguageManager INSTANCE = new InjectedLanguageManager();

  public static InjectedLanguageManager getInstance(Project project) {
    return INSTANCE;
  }

  public PsiElement getInjectionHost(PsiElement element) {
    return null;
  }

  public boolean isInjectedFragment(PsiFile file) {
    return false;
  }

  public PsiFile getTopLevelFile(PsiElement element) {
    return element.getContainingFile();
  }
}
