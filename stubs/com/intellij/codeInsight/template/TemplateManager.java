// Stand-in for the host platform: runs a live template, here inserting each variable's value at the caret.
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.tree.LeafElement;

public class TemplateManager {
  private static final TemplateManager INSTANCE = new TemplateManager();

  public static TemplateManager getInstance(Project project) {
    return INSTANCE;
  }

  public Template createTemplate(String key, String group) {
    return new Template();
  }

  /** Adds the values to the end of the leaf before the caret, so they show in the file's text. */
  public void startTemplate(Editor editor, Template template) {
    StringBuilder text = new StringBuilder();
    for (Expression variable : template.getVariables()) text.append(variable.calculateResult(null));
    LeafElement leaf = (LeafElement)editor.getFile().findElementAt(editor.getCaretOffset() - 1);
    int inLeaf = editor.getCaretOffset() - leaf.getStartOffset();
    leaf.replaceWithText(leaf.getText().substring(0, inLeaf) + text + leaf.getText().substring(inLeaf));
  }
}
