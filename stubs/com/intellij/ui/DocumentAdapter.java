// Stand-in for the host platform: a document listener with one method for every change.
package com.intellij.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class DocumentAdapter implements DocumentListener {
  protected abstract void textChanged(DocumentEvent e);

  public void insertUpdate(DocumentEvent e) {
    textChanged(e);
  }

  public void removeUpdate(DocumentEvent e) {
    textChanged(e);
  }

  public void changedUpdate(DocumentEvent e) {
    textChanged(e);
  }
}
