// Stand-in for the host platform: where a template expression is computed.
package com.intellij.codeInsight.template;

public interface ExpressionContext {
}
