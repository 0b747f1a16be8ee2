// Stand-in for the host platform: nothing here cancels a run.
package com.intellij.openapi.progress;

public class ProgressManager {
  public static void checkCanceled() {
  }
}
