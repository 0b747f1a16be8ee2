// Stand-in for the host platform: a structure view model of the file in an editor.
package com.intellij.ide.structureView;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public abstract class TextEditorBasedStructureViewModel implements StructureViewModel {
  private final Editor myEditor;

  protected TextEditorBasedStructureViewModel(Editor editor) {
    myEditor = editor;
  }

  protected TextEditorBasedStructureViewModel(Editor editor, PsiFile file) {
    myEditor = editor;
  }

  protected abstract PsiFile getPsiFile();

  /** The element the view selects: from the element at the editor's caret up, the first suitable one, or null. */
  public PsiElement getCurrentEditorElement() {
    if (myEditor == null) return null;
    for (PsiElement e = getPsiFile().findElementAt(myEditor.getCaretOffset()); e != null; e = e.getParent()) {
      if (isSuitable(e)) return e;
    }
    return null;
  }

  /** True for an element of one of the suitable classes: one the view can select for a caret position. */
  protected boolean isSuitable(PsiElement element) {
    for (Class aClass : getSuitableClasses()) {
      if (aClass.isInstance(element)) return true;
    }
    return false;
  }

  protected Class[] getSuitableClasses() {
    return new Class[0];
  }
}
