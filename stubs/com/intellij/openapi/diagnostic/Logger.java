// Stand-in for the host platform: a log, here standard error.
package com.intellij.openapi.diagnostic;

public class Logger {
  private final String myCategory;

  private Logger(String category) {
    myCategory = category;
  }

  public static Logger getInstance(String category) {
    return new Logger(category);
  }

  public void error(Throwable t) {
    System.err.println(myCategory + ": " + t);
  }
}
