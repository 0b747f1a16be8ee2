package com.intellij.psi.css.descriptor;

import org.jetbrains.annotations.NotNull;

/**
 * A pseudo selector known to the descriptor data; a plain instance describes a pseudo-element.
 */
public class CssPseudoSelectorDescriptor {
  private final String myName;

  public CssPseudoSelectorDescriptor(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }
}
