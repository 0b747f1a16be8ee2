// Stand-in for the host platform: computes a template variable's value and choices.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.lookup.LookupElement;

public abstract class Expression {
  public abstract Result calculateResult(ExpressionContext context);

  public abstract Result calculateQuickResult(ExpressionContext context);

  public abstract LookupElement[] calculateLookupItems(ExpressionContext context);
}
