package com.intellij.psi.css.impl.util.completion;

import org.jetbrains.annotations.NonNls;

/**
 * The length units offered after a number.
 */
public class LengthUserLookup {
  @NonNls public static final String[] LENGTH_SUFFIXES = {"em", "ex", "px", "cm", "mm", "in", "pt", "pc", "rem"};

  private LengthUserLookup() {
  }
}
