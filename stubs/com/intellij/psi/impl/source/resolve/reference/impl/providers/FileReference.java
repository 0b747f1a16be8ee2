// Stand-in for the host platform: a reference to a file; no language here makes one.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiReference;

public interface FileReference extends PsiReference {
}
