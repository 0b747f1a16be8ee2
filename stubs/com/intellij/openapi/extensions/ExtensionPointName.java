// Stand-in for the host platform: an extension point, filled from plugin.xml.
package com.intellij.openapi.extensions;

import java.util.List;

import host.Plugin;

public class ExtensionPointName<T> {
  private final String myName;

  public ExtensionPointName(String name) {
    myName = name;
  }

  public static <T> ExtensionPointName<T> create(String name) {
    return new ExtensionPointName<>(name);
  }

  public List<T> getExtensions() {
    return Plugin.instances(myName);
  }
}
