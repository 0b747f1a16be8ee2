// Stand-in for the host platform: HTML conditional comments; no language is injected here.
package com.intellij.psi.impl.source.html;

import com.intellij.psi.PsiElement;

public class HtmlConditionalCommentInjector {
  public static boolean isConditionalComment(PsiElement host) {
    return false;
  }
}
