// Stand-in for the host platform: a scope of whole files.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.List;

public class GlobalSearchScope extends SearchScope {
  private final List<PsiFile> myFiles;

  private GlobalSearchScope(List<PsiFile> files) {
    myFiles = files;
  }

  /** Every file of the project. */
  public static GlobalSearchScope projectScope(Project project) {
    return new GlobalSearchScope(project.getFiles());
  }

  public List<PsiFile> getFiles() {
    return myFiles;
  }
}
