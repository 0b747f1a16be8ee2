// Stand-in for the host platform: collects the problems an inspection finds in a file.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.List;

public class ProblemsHolder {
  private final boolean myOnTheFly;
  private final List<ProblemDescriptor> myProblems = new ArrayList<>();

  public ProblemsHolder(boolean onTheFly) {
    myOnTheFly = onTheFly;
  }

  public void registerProblem(PsiElement element, String description, ProblemHighlightType highlightType, LocalQuickFix... fixes) {
    myProblems.add(new ProblemDescriptor(element, new TextRange(0, element.getTextLength()), description, highlightType, fixes));
  }

  public void registerProblem(PsiReference reference, String description, ProblemHighlightType highlightType) {
    myProblems.add(new ProblemDescriptor(reference.getElement(), reference.getRangeInElement(), description, highlightType,
                                         LocalQuickFix.EMPTY_ARRAY));
  }

  /**
   * This stub always uses the fixed "Cannot resolve symbol" wording, whereas the platform uses the
   * message pattern of a reference that implements EmptyResolveMessageProvider.
   */
  public static String unresolvedReferenceMessage(PsiReference reference) {
    return "Cannot resolve symbol '" + reference.getRangeInElement().substring(reference.getElement().getText()) + "'";
  }

  public boolean isOnTheFly() {
    return myOnTheFly;
  }

  public List<ProblemDescriptor> getResults() {
    return myProblems;
  }
}
