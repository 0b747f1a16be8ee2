// Stand-in for the host platform: a finished marker of the builder.
package com.intellij.lang;

public interface LighterASTNode {
}
