package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.LocalQuickFixBase;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Removes the selector that holds an unused class or id from its selector list, with the comma that parts it from
 * the next or the previous one; removes the whole ruleset when it was the only selector.
 */
public class RemoveUnusedSymbolIntentionAction extends LocalQuickFixBase {
  public RemoveUnusedSymbolIntentionAction(String name) {
    super(CssBundle.message("css.remove.unused.symbol.fix", name));
  }

  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    CssSelector selector = PsiTreeUtil.getParentOfType(descriptor.getPsiElement(), CssSelector.class);
    if (selector == null) return;
    PsiElement next = nextNonWhiteSpace(selector, true);
    PsiElement previous = nextNonWhiteSpace(selector, false);
    if (isComma(next)) {
      delete(selector, next.getNextSibling() instanceof PsiWhiteSpace ? next.getNextSibling() : next);
    }
    else if (isComma(previous)) {
      delete(previous, selector);
    }
    else {
      CssRuleset ruleset = PsiTreeUtil.getParentOfType(selector, CssRuleset.class);
      if (ruleset != null) ruleset.delete();
    }
  }

  private static boolean isComma(PsiElement element) {
    return element != null && element.getNode().getElementType() == CssElementTypes.CSS_COMMA;
  }

  /** Deletes the siblings from one element to another, both included. */
  private static void delete(PsiElement from, PsiElement to) {
    for (PsiElement e = from; ; ) {
      PsiElement next = e.getNextSibling();
      e.delete();
      if (e == to) return;
      e = next;
    }
  }

  private static PsiElement nextNonWhiteSpace(PsiElement element, boolean forward) {
    PsiElement e = forward ? element.getNextSibling() : element.getPrevSibling();
    while (e instanceof PsiWhiteSpace) e = forward ? e.getNextSibling() : e.getPrevSibling();
    return e;
  }
}
