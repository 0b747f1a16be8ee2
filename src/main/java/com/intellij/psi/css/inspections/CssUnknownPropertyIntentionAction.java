/*
 * Quick fix that marks a property name as custom in the project's inspection profile instead of
 * editing the file. modifyToolSettings finds the unknown-property tool by its short name key for
 * the flagged element and passes it to the consumer, which adds the name captured at construction.
 */
package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.LocalQuickFixBase;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.css.CssBundle;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Adds the property's name to the custom properties of the unknown-property inspection in the project's profile.
 */
public class CssUnknownPropertyIntentionAction extends LocalQuickFixBase {
  /**
   * Kept exactly as given, so the name added to the profile is the one shown in the fix's title.
   */
  private final String myPropertyName;

  public CssUnknownPropertyIntentionAction(String propertyName) {
    super(CssBundle.message("css.unknown.property.fix.name", propertyName));
    myPropertyName = propertyName;
  }

  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    InspectionProjectProfileManager.getInstance(project).getInspectionProfile().modifyToolSettings(
      CssUnknownPropertyInspection.SHORT_NAME_KEY, descriptor.getPsiElement(),
      new Consumer<CssUnknownPropertyInspection>() {
        public void consume(CssUnknownPropertyInspection inspection) {
          inspection.addCustomPropertyName(myPropertyName);
        }
      });
  }
}
