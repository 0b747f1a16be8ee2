package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.impl.source.tree.LeafElement;

import org.jetbrains.annotations.NotNull;

/**
 * Turns the unknown tag name of a selector into an id selector: foo becomes #foo.
 */
public class CssReplaceHtmlTagReferenceWithIdIntentionAction implements LocalQuickFix {
  private final String myTagName;
  private final String myPrefix;
  private final String myNameKey;

  public CssReplaceHtmlTagReferenceWithIdIntentionAction(String tagName) {
    this(tagName, "#", "css.replace.with.id.fix");
  }

  protected CssReplaceHtmlTagReferenceWithIdIntentionAction(String tagName, String prefix, String nameKey) {
    myTagName = tagName;
    myPrefix = prefix;
    myNameKey = nameKey;
  }

  @NotNull
  public String getName() {
    return CssBundle.message(myNameKey, myTagName);
  }

  @NotNull
  public String getFamilyName() {
    return getName();
  }

  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement tag = descriptor.getPsiElement();
    while (tag.getFirstChild() != null) tag = tag.getFirstChild();
    ((LeafElement)tag).replaceWithText(myPrefix + tag.getText());
  }
}
