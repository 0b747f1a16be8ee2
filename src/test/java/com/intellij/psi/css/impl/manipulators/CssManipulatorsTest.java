/*
 * Tests of the content manipulators of CSS elements. edit changes a parsed sheet through the
 * host's Main.edit, which edits the innermost element at an offset and prints either the new text
 * or an error. The last test calls CssStringManipulator directly to check which quotes an edited
 * string gets.
 */
package com.intellij.psi.css.impl.manipulators;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssTestCase;
import com.intellij.psi.util.PsiTreeUtil;

import org.junit.jupiter.api.Test;

import host.Main;

import static org.junit.jupiter.api.Assertions.*;

class CssManipulatorsTest extends CssTestCase {
  private static final String TEXT = "a { background: url(x.png); font-family: \"Old\"; color: rgb(1,2,3); " +
                                     "width: expression(1+1); float: left }";

  /** What the host prints after editing the innermost element with a manipulator at the first place of the word. */
  private String edit(String at, String newContent) {
    // Each call makes its own file from TEXT, and the offset is the first occurrence of the word.
    PsiFile file = css(TEXT);
    return output(out -> {
      try {
        Main.edit(file, TEXT.indexOf(at), newContent, out);
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }).trim();
  }

  @Test
  void editsTheContentThroughTheRegisteredManipulators() {
    assertEquals(TEXT.replace("\"Old\"", "\"New\""), edit("Old", "New"));
    assertEquals(TEXT.replace("url(x.png)", "url(z.png)"), edit("x.png", "z.png"));
    assertEquals(TEXT.replace("rgb(", "rgba("), edit("rgb", "rgba"));
    assertEquals(TEXT.replace("expression(1+1)", "expression(2+2)"), edit("expression", "expression(2+2)"));
    // A plain identifier term has no manipulator, so the host prints its error instead of the
    // text.
    assertEquals("cannot change the content of CSS_TERM 'left'", edit("left", "right"));
  }

  @Test
  void anEditedStringKeepsSingleQuotesAndOtherwiseTakesDoubleOnes() {
    CssStringManipulator manipulator = new CssStringManipulator();
    CssString single = string("'it'");
    manipulator.handleContentChange(single, manipulator.getRangeInElement(single), "is");
    assertEquals("'is'", single.getText());
    CssString broken = string("'it'");
    // The range from 1 to 4 covers "it'" rather than the text between the quotes, so the single
    // quotes are not kept and double ones are used.
    manipulator.handleContentChange(broken, new TextRange(1, 4), "is");
    assertEquals("\"is\"", broken.getText());
  }

  private CssString string(String text) {
    return PsiTreeUtil.findChildOfType(css("a { content: " + text + " }"), CssString.class);
  }
}
