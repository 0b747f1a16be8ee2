// Stand-in for the host platform: a change to files, here run at once.
package com.intellij.openapi.command;

import com.intellij.openapi.application.Result;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public abstract class WriteCommandAction<T> {
  protected WriteCommandAction(Project project, PsiFile... files) {
  }

  protected abstract void run(Result<T> result) throws Throwable;

  public void execute() {
    try {
      run(new Result<>());
    }
    catch (Throwable t) {
      throw new RuntimeException(t);
    }
  }
}
