// Stand-in for the host platform: an editor on a file, with its caret.
package com.intellij.openapi.editor;

import com.intellij.psi.PsiFile;

public class Editor {
  private final PsiFile myFile;
  private final int myCaretOffset;

  public Editor(PsiFile file, int caretOffset) {
    myFile = file;
    myCaretOffset = caretOffset;
  }

  public PsiFile getFile() {
    return myFile;
  }

  public int getCaretOffset() {
    return myCaretOffset;
  }
}
