// Stand-in for the host platform: a reference with several possible targets.
package com.intellij.psi;

public interface PsiPolyVariantReference extends PsiReference {
  ResolveResult[] multiResolve(boolean incompleteCode);
}
