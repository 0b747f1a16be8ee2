// Stand-in for the host platform: a standalone colour setting of a colour page.
package com.intellij.openapi.options.colors;

public class ColorDescriptor {
  public static final ColorDescriptor[] EMPTY_ARRAY = new ColorDescriptor[0];
}
