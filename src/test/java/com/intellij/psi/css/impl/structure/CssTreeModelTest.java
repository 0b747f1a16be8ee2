/*
 * Tests of the structure view that Main.structure prints as an indented tree. Its flag hides
 * imports, and its last argument is a caret offset whose selected element is printed at the end.
 */
package com.intellij.psi.css.impl.structure;

import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssTestCase;

import org.junit.jupiter.api.Test;

import host.Main;

import static org.junit.jupiter.api.Assertions.*;

class CssTreeModelTest extends CssTestCase {
  private static final String TEXT = "@import \"b.css\";\n.b {}\n@media screen { .z {} .a {} }\na {}\n@font-face { src: url(f.ttf) }\n";

  @Test
  void showsImportsThenAtRulesThenRulesetsEachInAlphabeticalOrder() {
    PsiFile file = css(TEXT);
    assertEquals("style.css\n  @import \"b.css\"\n  @font-face\n  @media screen\n    .a\n    .z\n  .b\n  a\n",
                 output(out -> Main.structure(file, false, -1, out)));
  }

  @Test
  void theImportsFilterHidesImports() {
    PsiFile file = css(TEXT);
    assertEquals("style.css\n  @font-face\n  @media screen\n    .a\n    .z\n  .b\n  a\n", output(out -> Main.structure(file, true, -1, out)));
  }

  @Test
  void theCaretSelectsASelectorSuffixOnlyAsTheOneSelectorOfItsRuleset() {
    PsiFile file = css(".a {} a, .b {}");
    assertTrue(output(out -> Main.structure(file, false, 1, out)).endsWith("\nselected: .a\n"));
    // Offset 1 is in '.a', the only selector of its ruleset, so that selector is selected. Offset
    // 10 is in '.b', one of two selectors, so the whole ruleset is selected.
    assertTrue(output(out -> Main.structure(file, false, 10, out)).endsWith("\nselected: a, .b {}\n"));
  }
}
