/*
 * Answers every descriptor question for plain CSS from the shared CssElementDescriptorFactory
 * data. It accepts any context, switches to media feature descriptors when the context lies in a
 * medium list, counts only HTML tag names as element selectors, and offers no quick fixes for
 * unknown properties or selectors.
 */
package com.intellij.psi.css.impl;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.CssMediumList;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.impl.util.table.CssElementDescriptorFactory;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The provider for plain CSS: serves the descriptor data in every context.
 */
public class CssElementDescriptorProviderImpl extends CssElementDescriptorProvider {
  @Override
  public boolean isMyContext(@Nullable PsiElement context) {
    // Accepts every context, null included.
    return true;
  }

  @Override
  @Nullable
  public CssPropertyDescriptor getPropertyDescriptor(@NotNull String name, @Nullable PsiElement context) {
    CssElementDescriptorFactory factory = CssElementDescriptorFactory.getInstance();
    // A medium list itself, or anything inside one such as the max-width of @media (max-width:
    // 600px), is looked up as a media feature; elsewhere the same name is a property.
    if (context instanceof CssMediumList || PsiTreeUtil.getParentOfType(context, CssMediumList.class) != null) {
      return factory.getMediaFeatureDescriptor(name);
    }
    return factory.getPropertyDescriptor(name);
  }

  @Override
  @NotNull
  public Collection<CssPseudoSelectorDescriptor> findPseudoSelectorDescriptors(@NotNull String name) {
    return CssElementDescriptorFactory.getInstance().getPseudoSelectorDescriptors(name);
  }

  @Override
  public boolean isPossibleSelector(@NotNull String selector, @NotNull PsiElement context) {
    // A selector such as div counts only when it is an HTML tag name; the context is not
    // consulted.
    return CssElementDescriptorFactory.getInstance().isHtmlTagName(selector);
  }

  @Override
  public boolean providesClassicCss() {
    return true;
  }

  @Override
  @NotNull
  public LocalQuickFix[] getQuickFixesForUnknownProperty(@NotNull String propertyName, @NotNull PsiElement context, boolean isOnTheFly) {
    // Returns an empty array, so an unknown property comes with no suggested change; the same
    // holds for unknown selectors below.
    return LocalQuickFix.EMPTY_ARRAY;
  }

  @Override
  @NotNull
  public LocalQuickFix[] getQuickFixesForUnknownSimpleSelector(@NotNull String selectorName, @NotNull PsiElement context, boolean isOnTheFly) {
    return LocalQuickFix.EMPTY_ARRAY;
  }
}
