/*
 * Static helpers that climb the PSI tree from an element: to its declaration, to the innermost
 * enclosing at-rule of a node type, and from @media to its medium list. One more helper checks
 * identifier text for characters outside letters, digits, '-' and '_'.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssMediumList;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

public class CssUtil {
  @Nullable
  public static CssDeclaration getDeclaration(PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, CssDeclaration.class);
  }

  /** True when the text holds any character but letters, digits, '-' and '_'. */
  public static boolean containsStrangeCharacter(String text) {
    for (char c : text.toCharArray()) {
      // Character.isLetterOrDigit accepts any Unicode letter, so "a.b" and "a b" are strange but
      // accented letters are not. Empty text gives false.
      if (!Character.isLetterOrDigit(c) && c != '-' && c != '_') return true;
    }
    return false;
  }

  public static boolean isInsideFontFace(PsiElement element) {
    return getEnclosingAtRule(element, CssElementTypes.CSS_FONTFACE) != null;
  }

  /** The medium list of the innermost @media rule around the element. */
  @Nullable
  public static CssMediumList getMediumList(PsiElement element) {
    CssAtRule media = getEnclosingAtRule(element, CssElementTypes.CSS_MEDIA);
    // Only the innermost @media counts. The result is null outside @media, or when that rule has
    // no medium list child.
    return media == null ? null : PsiTreeUtil.getChildOfType(media, CssMediumList.class);
  }

  /** The innermost at-rule of the type around the element. */
  @Nullable
  private static CssAtRule getEnclosingAtRule(PsiElement element, IElementType type) {
    // The two-argument getParentOfType is strict, so the climb starts above the element. An
    // element that is itself the at-rule is not matched.
    for (CssAtRule rule = PsiTreeUtil.getParentOfType(element, CssAtRule.class); rule != null; rule = PsiTreeUtil.getParentOfType(rule, CssAtRule.class)) {
      if (rule.getNode().getElementType() == type) return rule;
    }
    return null;
  }
}
