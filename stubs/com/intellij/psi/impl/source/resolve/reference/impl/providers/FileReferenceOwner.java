// Stand-in for the host platform: a reference made of file references; no language here makes one.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

public interface FileReferenceOwner {
}
