// Stand-in for the host platform: shows an error hint, here on standard output.
package com.intellij.refactoring.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public class CommonRefactoringUtil {
  public static void showErrorHint(Project project, Editor editor, String message, String title, String helpId) {
    System.out.println("hint: " + message);
  }
}
