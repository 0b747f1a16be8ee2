// Stand-in for the host platform: a problem that an inspection found, with its element, message and fixes.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

/**
 * A plain class in this stub, whereas the platform's ProblemDescriptor is an interface implemented
 * by ProblemDescriptorBase.
 */
public class ProblemDescriptor {
  private final PsiElement myElement;
  private final TextRange myRangeInElement;
  private final String myDescription;
  private final ProblemHighlightType myHighlightType;
  private final LocalQuickFix[] myFixes;

  public ProblemDescriptor(PsiElement element, TextRange rangeInElement, String description, ProblemHighlightType highlightType,
                           LocalQuickFix[] fixes) {
    myElement = element;
    myRangeInElement = rangeInElement;
    myDescription = description;
    myHighlightType = highlightType;
    myFixes = fixes;
  }

  public PsiElement getPsiElement() {
    return myElement;
  }

  public TextRange getTextRangeInElement() {
    return myRangeInElement;
  }

  public String getDescriptionTemplate() {
    return myDescription;
  }

  public ProblemHighlightType getHighlightType() {
    return myHighlightType;
  }

  public LocalQuickFix[] getFixes() {
    return myFixes;
  }
}
