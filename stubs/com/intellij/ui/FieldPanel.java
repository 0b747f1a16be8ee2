// Stand-in for the host platform: a titled text field.
package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FieldPanel extends JPanel {
  private final JTextField myTextField = new JTextField(30);

  /**
   * This ignores labelText and both listeners, which the platform uses for a label, a browse
   * button and a change callback.
   */
  public FieldPanel(String labelText, String title, ActionListener browseButtonActionListener, Runnable documentListener) {
    super(new BorderLayout());
    add(new JLabel(title), BorderLayout.NORTH);
    add(myTextField, BorderLayout.CENTER);
  }

  public JTextField getTextField() {
    return myTextField;
  }

  public void setText(String text) {
    myTextField.setText(text);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    myTextField.setEnabled(enabled);
  }
}
