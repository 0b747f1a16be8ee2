package com.intellij.psi.css.impl.structure;

import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssTestCase;
import com.intellij.psi.css.impl.CssElementTypes;

import org.junit.jupiter.api.Test;

import host.Main;

import static org.junit.jupiter.api.Assertions.*;

class CssTreeModelTest extends CssTestCase {
  private static final String TEXT = "@import \"b.css\";\n.b {}\n@media screen { .z {} .a {} }\na {}\n@font-face { src: url(f.ttf) }\n";

  @Test
  void showsImportsThenAtRulesThenRulesetsEachInAlphabeticalOrder() {
    PsiFile file = css(TEXT);
    assertEquals("style.css\n  @import \"b.css\"\n  @font-face\n  @media screen\n    .a\n    .z\n  .b\n  a\n",
                 output(out -> Main.structure(file, false, out)));
  }

  @Test
  void theImportsFilterHidesImports() {
    PsiFile file = css(TEXT);
    assertEquals("style.css\n  @font-face\n  @media screen\n    .a\n    .z\n  .b\n  a\n", output(out -> Main.structure(file, true, out)));
  }

  @Test
  void aSelectorSuffixIsSuitableOnlyAsTheOneSelectorOfItsRuleset() {
    PsiFile file = css(".a {} a, .b {}");
    CssTreeModel model = new CssTreeModel(file, null);
    var classes = nodes(file, CssElementTypes.CSS_CLASS);
    assertTrue(model.isSuitable(classes.get(0)));
    assertFalse(model.isSuitable(classes.get(1)));
  }
}
