// Stand-in for the host platform: collection helpers.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Arrays;

public class ContainerUtil {
  public static <T> ArrayList<T> newArrayList(T[] elements) {
    return new ArrayList<>(Arrays.asList(elements));
  }
}
