// Stand-in for the host platform: a live template, here a list of variables.
package com.intellij.codeInsight.template;

import java.util.ArrayList;
import java.util.List;

public class Template {
  private final List<Expression> myVariables = new ArrayList<>();

  public void addVariable(String name, Expression expression, Expression defaultValueExpression, boolean isAlwaysStopAt) {
    myVariables.add(expression);
  }

  public List<Expression> getVariables() {
    return myVariables;
  }
}
