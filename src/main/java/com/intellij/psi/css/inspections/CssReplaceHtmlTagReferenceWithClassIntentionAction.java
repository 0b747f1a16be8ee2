package com.intellij.psi.css.inspections;

/**
 * Turns the unknown tag name of a selector into a class selector: foo becomes .foo.
 */
public class CssReplaceHtmlTagReferenceWithClassIntentionAction extends CssReplaceHtmlTagReferenceWithIdIntentionAction {
  public CssReplaceHtmlTagReferenceWithClassIntentionAction(String tagName) {
    super(tagName, ".", "css.replace.with.class.fix");
  }
}
