// Stand-in for the host platform: a set of element types.
package com.intellij.psi.tree;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TokenSet {
  public static final TokenSet EMPTY = new TokenSet();
  private final Set<IElementType> myTypes = new HashSet<>();

  public static TokenSet create(IElementType... types) {
    TokenSet set = new TokenSet();
    set.myTypes.addAll(Arrays.asList(types));
    return set;
  }

  public boolean contains(IElementType type) {
    return type != null && myTypes.contains(type);
  }
}
