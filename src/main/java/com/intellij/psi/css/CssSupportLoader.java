package com.intellij.psi.css;

import com.intellij.psi.PsiFile;

import java.util.Locale;

public class CssSupportLoader {
  /** True for HTML-like files, which may hold style sheets and the class and id attributes that CSS selects. */
  public static boolean isInFileThatSupportsEmbeddedCss(PsiFile file) {
    String name = file.getName().toLowerCase(Locale.ROOT);
    return name.endsWith(".html") || name.endsWith(".htm") || name.endsWith(".xhtml");
  }
}
