// Stand-in for the host platform: one target of a reference.
package com.intellij.psi;

public interface ResolveResult {
}
