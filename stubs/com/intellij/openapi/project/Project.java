// Stand-in for the host platform: the project, here the files that the host was given.
package com.intellij.openapi.project;

import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public class Project {
  private final List<PsiFile> myFiles = new ArrayList<>();

  public List<PsiFile> getFiles() {
    return myFiles;
  }
}
