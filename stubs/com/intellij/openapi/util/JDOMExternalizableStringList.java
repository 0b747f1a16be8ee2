// Stand-in for the host platform: a list of strings kept in the settings.
package com.intellij.openapi.util;

import java.util.ArrayList;

public class JDOMExternalizableStringList extends ArrayList<String> {
}
