// Stand-in for the host platform: a node type whose children are parsed from its text on first access.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

public class ILazyParseableElementType extends IElementType {
  public ILazyParseableElementType(String debugName, Language language) {
    super(debugName, language);
  }
}
