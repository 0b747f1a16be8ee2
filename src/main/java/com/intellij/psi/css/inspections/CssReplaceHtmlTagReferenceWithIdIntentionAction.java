/*
 * Quick fix that puts a selector sign in front of the deepest first leaf of the flagged element,
 * so an unknown tag name becomes an id selector. The protected constructor lets a subclass choose
 * another prefix and message key, as the class-selector fix does with a dot.
 */
package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.LocalQuickFixBase;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.impl.source.tree.LeafElement;

import org.jetbrains.annotations.NotNull;

/**
 * Turns the unknown tag name of a selector into an id selector: foo becomes #foo.
 */
public class CssReplaceHtmlTagReferenceWithIdIntentionAction extends LocalQuickFixBase {
  private final String myPrefix;

  public CssReplaceHtmlTagReferenceWithIdIntentionAction(String tagName) {
    this(tagName, "#", "css.replace.with.id.fix");
  }

  protected CssReplaceHtmlTagReferenceWithIdIntentionAction(String tagName, String prefix, String nameKey) {
    super(CssBundle.message(nameKey, tagName));
    myPrefix = prefix;
  }

  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // The flagged element may be a composite node, so the loop walks first children down to the
    // leaf token and replaces only its text; with the default prefix, foo becomes #foo.
    PsiElement tag = descriptor.getPsiElement();
    while (tag.getFirstChild() != null) tag = tag.getFirstChild();
    ((LeafElement)tag).replaceWithText(myPrefix + tag.getText());
  }
}
