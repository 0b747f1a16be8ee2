// Stand-in for the host platform: the value of a template variable.
package com.intellij.codeInsight.template;

public interface Result {
}
