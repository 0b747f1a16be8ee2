/*
 * Builds standalone CSS tokens outside any parsed file; getInstance returns the same shared
 * factory whatever project is passed.
 */
package com.intellij.psi.css;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTreeElementFactory;

public class CssElementFactory {
  private static final CssElementFactory INSTANCE = new CssElementFactory();

  public static CssElementFactory getInstance(Project project) {
    return INSTANCE;
  }

  /** A string token: the text between two of the given quotes. */
  public PsiElement createStringToken(char quote, String text, FileType fileType) {
    // The quote goes on both sides of the text as given, e.g. quote '"' and text a.css give the
    // string token "a.css".
    return new CssTreeElementFactory.CssTokenImpl(CssElementTypes.CSS_STRING_TOKEN, quote + text + quote);
  }
}
