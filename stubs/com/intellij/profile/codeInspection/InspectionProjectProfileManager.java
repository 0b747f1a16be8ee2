// Stand-in for the host platform: the project's inspection profile, here the inspections that plugin.xml registers, each made once.
package com.intellij.profile.codeInspection;

import com.intellij.codeInspection.InspectionProfile;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.util.Consumer;

import host.Plugin;

public class InspectionProjectProfileManager {
  private static final InspectionProjectProfileManager INSTANCE = new InspectionProjectProfileManager();

  /**
   * This ignores the project, so every project shares one manager, where the platform keeps one
   * per project.
   */
  public static InspectionProjectProfileManager getInstance(Project project) {
    return INSTANCE;
  }

  @SuppressWarnings("unchecked")
  public InspectionProfile getInspectionProfile() {
    return new InspectionProfile() {
      public <T extends LocalInspectionTool> void modifyToolSettings(Key<T> key, PsiElement element, Consumer<T> consumer) {
        for (LocalInspectionTool tool : Plugin.<LocalInspectionTool>instances("com.intellij.localInspection")) {
          if (tool.getShortName().equals(key.toString())) consumer.consume((T)tool);
        }
      }
    };
  }
}
