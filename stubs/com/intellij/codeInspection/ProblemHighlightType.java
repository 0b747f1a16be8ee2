// Stand-in for the host platform: how a problem is shown.
package com.intellij.codeInspection;

public enum ProblemHighlightType {
  GENERIC_ERROR_OR_WARNING, LIKE_UNKNOWN_SYMBOL, LIKE_UNUSED_SYMBOL, ERROR
}
