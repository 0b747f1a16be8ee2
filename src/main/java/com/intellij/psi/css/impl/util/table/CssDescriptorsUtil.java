package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;

import java.util.Collection;
import java.util.Collections;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssDescriptorsUtil {
  private CssDescriptorsUtil() {
  }

  /** The pseudo-classes and pseudo-elements of the name (ignoring case) that the context's provider knows. */
  @NotNull
  public static Collection<CssPseudoSelectorDescriptor> getPseudoSelectorDescriptors(@NotNull String name, @Nullable PsiElement context) {
    CssElementDescriptorProvider provider = findDescriptorProvider(context);
    return provider == null ? Collections.emptyList() : provider.findPseudoSelectorDescriptors(name.toLowerCase(Locale.ROOT));
  }

  /** True when the context's provider knows the selector as an element name. */
  public static boolean isPossibleSelector(@NotNull String selector, @NotNull PsiElement context) {
    CssElementDescriptorProvider provider = findDescriptorProvider(context);
    return provider != null && provider.isPossibleSelector(selector, context);
  }

  /** The declaration's property name in lower case; empty when it has none. */
  @NotNull
  public static String getCanonicalPropertyName(@NotNull CssDeclaration declaration) {
    PsiElement nameElement = declaration.getPropertyNameElement();
    return nameElement == null ? "" : nameElement.getText().toLowerCase(Locale.ROOT);
  }

  /** The first registered provider that accepts the context, or null. */
  @Nullable
  public static CssElementDescriptorProvider findDescriptorProvider(@Nullable PsiElement context) {
    for (CssElementDescriptorProvider provider : CssElementDescriptorProvider.EP_NAME.getExtensions()) {
      if (provider.isMyContext(context)) return provider;
    }
    return null;
  }
}
