/*
 * The PSI file for a CSS document: its root has type CSS_FILE, and it reports the shared
 * CssFileType as its file type.
 */
package com.intellij.psi.css;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.impl.source.PsiFileImpl;

public class CssFile extends PsiFileImpl {
  public CssFile(Project project, VirtualFile file) {
    super(CssElementTypes.CSS_FILE, project, file);
  }

  public FileType getFileType() {
    return CssFileType.INSTANCE;
  }
}
