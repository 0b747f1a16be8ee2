// Stand-in for the host platform: a piece of template language inside a file; none occurs here.
package com.intellij.psi.templateLanguages;

import com.intellij.psi.PsiElement;

public interface OuterLanguageElement extends PsiElement {
}
