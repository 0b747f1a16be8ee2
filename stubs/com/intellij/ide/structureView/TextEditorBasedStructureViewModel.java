// Stand-in for the host platform: a structure view model of the file in an editor.
package com.intellij.ide.structureView;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public abstract class TextEditorBasedStructureViewModel implements StructureViewModel {
  protected TextEditorBasedStructureViewModel(Editor editor) {
  }

  protected TextEditorBasedStructureViewModel(Editor editor, PsiFile file) {
  }

  protected abstract PsiFile getPsiFile();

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
