// Stand-in for the host platform: an inspection that looks at one file at a time.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElementVisitor;

import javax.swing.JComponent;

public abstract class LocalInspectionTool {
  public abstract String getDisplayName();

  /** The class's simple name without its "Inspection" suffix. */
  public String getShortName() {
    return getClass().getSimpleName().replaceFirst("Inspection$", "");
  }

  public abstract PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly);

  public JComponent createOptionsPanel() {
    return null;
  }
}
