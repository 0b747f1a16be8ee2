// Stand-in for the host platform: a parsed file, the root of its tree.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFile extends PsiElement {
  String getName();

  FileType getFileType();

  VirtualFile getVirtualFile();

  boolean textContains(char c);

  PsiElement findElementAt(int offset);
}
