package com.intellij.psi.css.impl.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssMediumList;
import com.intellij.psi.css.impl.CssElementTypes;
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
      if (!Character.isLetterOrDigit(c) && c != '-' && c != '_') return true;
    }
    return false;
  }

  public static boolean isInsideFontFace(PsiElement element) {
    for (CssAtRule rule = PsiTreeUtil.getParentOfType(element, CssAtRule.class); rule != null; rule = PsiTreeUtil.getParentOfType(rule, CssAtRule.class)) {
      if (rule.getNode().getElementType() == CssElementTypes.CSS_FONTFACE) return true;
    }
    return false;
  }

  /** The medium list of the innermost @media rule around the element. */
  @Nullable
  public static CssMediumList getMediumList(PsiElement element) {
    for (CssAtRule rule = PsiTreeUtil.getParentOfType(element, CssAtRule.class); rule != null; rule = PsiTreeUtil.getParentOfType(rule, CssAtRule.class)) {
      if (rule.getNode().getElementType() == CssElementTypes.CSS_MEDIA) return PsiTreeUtil.getChildOfType(rule, CssMediumList.class);
    }
    return null;
  }
}
