/*
 * Looks up localized CSS messages by key in the messages.CssBundle resource bundle, which is
 * loaded once when the class initializes, and fills their {n} placeholders from the given
 * parameters.
 */
package com.intellij.psi.css;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CssBundle {
  @NonNls private static final String BUNDLE = "messages.CssBundle";
  private static final ResourceBundle ourBundle = ResourceBundle.getBundle(BUNDLE);

  private CssBundle() {
  }

  public static String message(@NotNull @NonNls String key, Object... params) {
    return MessageFormat.format(ourBundle.getString(key), params);
  }
}
