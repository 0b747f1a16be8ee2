package com.intellij.psi.css.descriptor;

import org.jetbrains.annotations.NotNull;

/**
 * A pseudo-class known to the descriptor data.
 */
public class CssPseudoClassDescriptor extends CssPseudoSelectorDescriptor {
  public CssPseudoClassDescriptor(@NotNull String name) {
    super(name);
  }
}
