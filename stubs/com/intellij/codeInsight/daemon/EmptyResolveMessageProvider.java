// Stand-in for the host platform: a reference that words its own unresolved message.
package com.intellij.codeInsight.daemon;

public interface EmptyResolveMessageProvider {
}
