package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssFile;

public abstract class CssBaseInspection extends LocalInspectionTool {
  /** True when the element lies in a CSS file. */
  public static boolean isSuitableElement(PsiElement element) {
    return element.getContainingFile() instanceof CssFile;
  }
}
