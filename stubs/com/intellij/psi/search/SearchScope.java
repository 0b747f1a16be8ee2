// Stand-in for the host platform: the files a search looks in.
package com.intellij.psi.search;

import com.intellij.psi.PsiFile;

import java.util.List;

public abstract class SearchScope {
  public abstract List<PsiFile> getFiles();
}
