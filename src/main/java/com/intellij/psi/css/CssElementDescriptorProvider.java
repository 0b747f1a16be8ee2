package com.intellij.psi.css;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Serves the descriptors of properties, media features and pseudo selectors, and the known element names, for the
 * contexts it accepts.
 */
public abstract class CssElementDescriptorProvider {
  public static final ExtensionPointName<CssElementDescriptorProvider> EP_NAME = ExtensionPointName.create("com.intellij.css.elementDescriptorProvider");

  public abstract boolean isMyContext(@Nullable PsiElement context);

  /** Inside a medium list (a media query), the media feature's descriptor; elsewhere the property's. */
  @Nullable
  public abstract CssPropertyDescriptor getPropertyDescriptor(@NotNull String name, @Nullable PsiElement context);

  @NotNull
  public abstract Collection<CssPseudoSelectorDescriptor> findPseudoSelectorDescriptors(@NotNull String name);

  public abstract boolean isPossibleSelector(@NotNull String selector, @NotNull PsiElement context);

  public abstract boolean providesClassicCss();

  @NotNull
  public abstract LocalQuickFix[] getQuickFixesForUnknownProperty(@NotNull String propertyName, @NotNull PsiElement context, boolean isOnTheFly);

  @NotNull
  public abstract LocalQuickFix[] getQuickFixesForUnknownSimpleSelector(@NotNull String selectorName, @NotNull PsiElement context, boolean isOnTheFly);
}
