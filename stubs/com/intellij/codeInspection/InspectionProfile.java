// Stand-in for the host platform: the inspections of a project, with their settings.
package com.intellij.codeInspection;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.util.Consumer;

public interface InspectionProfile {
  <T extends LocalInspectionTool> void modifyToolSettings(Key<T> shortNameKey, PsiElement element, Consumer<T> toolConsumer);
}
