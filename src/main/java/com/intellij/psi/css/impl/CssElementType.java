/*
 * The element type class for CSS nodes and tokens, each tied to the CSS language.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;

public class CssElementType extends IElementType {
  public CssElementType(@NonNls String debugName) {
    super(debugName, CSSLanguage.INSTANCE);
  }
}
