// Stand-in for the host platform: array constants.
package com.intellij.util;

public class ArrayUtil {
  public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
}
