// Stand-in for the host platform: opens editors on the project's files.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public class FileEditorManager {
  private final Project myProject;

  private FileEditorManager(Project project) {
    myProject = project;
  }

  public static FileEditorManager getInstance(Project project) {
    return new FileEditorManager(project);
  }

  /** An editor on the descriptor's file with its caret at the descriptor's offset. */
  public Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
    for (PsiFile file : myProject.getFiles()) {
      if (file.getVirtualFile() == descriptor.getFile()) return new Editor(file, descriptor.getOffset());
    }
    return null;
  }
}
