/*
 * Inspection that reports CSS classes and ids no project file uses; a new CssUnusedSymbolVisitor,
 * given the problems holder and the on-the-fly flag, does the checking for each run.
 */
package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssBundle;

import org.jetbrains.annotations.NotNull;

public class CssUnusedSymbolInspection extends CssBaseInspection {
  @NotNull
  public String getDisplayName() {
    return CssBundle.message("css.inspections.unused.symbol");
  }

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new CssUnusedSymbolVisitor(holder, isOnTheFly);
  }
}
