/*
 * Tests of the unused class and id check against the project's other files, and of its removal
 * fix. project adds index.html beside the style sheet, using the classes used, other and x and the
 * id main.
 */
package com.intellij.psi.css.inspections;

import com.intellij.psi.css.CssTestCase;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CssUnusedSymbolInspectionTest extends CssTestCase {
  private static final String FIX = " [LIKE_UNUSED_SYMBOL] fixes: Remove '%1$s' from the selectors";

  private void project(String css) {
    css(css);
    file("index.html", "<div class=\"used other\" id=\"main\"><p class='x'>");
  }

  @Test
  void reportsClassesAndIdsThatNoFileOfTheProjectUses() {
    project(".used {} .unused {} #main {} #gone {} @media print { .p {} } .unused2 .used {} @media screen { .s {} }\n" +
            "@media not screen { .a {} } @media not print { .b {} } .dc {} #di {} @media print, (min-width: 1px) { .n {} }");
    file("data.html", "<div data-class=\"dc\" data-id=\"di\">");
    // data-class and data-id are not class or id attributes, so dc and di are reported. Rules
    // under @media print or not screen are not reported, while those under screen, not print, or a
    // list that includes print are.
    assertEquals(List.of("style.css:1:10: Selector 'unused' is never used" + FIX.formatted("unused"),
                         "style.css:1:30: Selector 'gone' is never used" + FIX.formatted("gone"),
                         "style.css:1:96: Selector 's' is never used" + FIX.formatted("s"),
                         "style.css:2:48: Selector 'b' is never used" + FIX.formatted("b"),
                         "style.css:2:56: Selector 'dc' is never used" + FIX.formatted("dc"),
                         "style.css:2:63: Selector 'di' is never used" + FIX.formatted("di"),
                         "style.css:2:103: Selector 'n' is never used" + FIX.formatted("n")), problems(false, "never used"));
  }

  @Test
  void onTheFlyAPlainStyleSheetIsNotChecked() {
    project(".unused {}");
    assertEquals(1, problems(false, "never used").size());
    // The on-the-fly run reports nothing for a sheet that the batch run flags.
    assertEquals(List.of(), problems(true, "never used"));
  }

  @Test
  void theFixRemovesTheSelectorOrTheWholeRuleset() {
    project(".used, .gone, .x {} .unused {} .other {}");
    assertTrue(fix("'gone'", 1).contains(".used, .x {} .unused {} .other {}"));
    // A new project keeps the first case's files out of the second.
    project = new com.intellij.openapi.project.Project();
    project(".used {} .unused {} .other {}");
    // The only selector of its ruleset goes with the whole ruleset, leaving the spaces on both
    // sides of it.
    assertTrue(fix("'unused'", 1).contains(".used {}  .other {}"));
  }
}
