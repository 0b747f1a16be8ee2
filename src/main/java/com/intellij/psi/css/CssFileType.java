/*
 * The CSS file type as one shared instance, named "CSS", whose icon measures 16 by 16 pixels.
 */
package com.intellij.psi.css;

import com.intellij.openapi.fileTypes.FileType;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class CssFileType implements FileType {
  public static final CssFileType INSTANCE = new CssFileType();

  /** A blank icon: nothing is painted. */
  private static final Icon ICON = new Icon() {
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    public int getIconWidth() {
      return 16;
    }

    public int getIconHeight() {
      return 16;
    }
  };

  /**
   * Private, so INSTANCE is the only instance and CssFile can return it for every file.
   */
  private CssFileType() {
  }

  public String getName() {
    return "CSS";
  }

  public Icon getIcon() {
    return ICON;
  }
}
