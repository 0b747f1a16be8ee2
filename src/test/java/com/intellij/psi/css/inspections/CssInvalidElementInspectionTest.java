/*
 * Tests of the invalid-element checks. problems collects the batch problems for each of three
 * texts in turn, so the expected list is grouped by kind rather than by position.
 */
package com.intellij.psi.css.inspections;

import com.intellij.psi.css.CssTestCase;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CssInvalidElementInspectionTest extends CssTestCase {
  private List<String> problems() {
    return Stream.of("pseudo", "px", "Invalid").flatMap(text -> problems(false, text).stream()).toList();
  }

  @Test
  void reportsUnknownPseudoSelectorsFractionalPixelsAndInvalidValues() {
    css("a:hovr { width: 12.5px; color: bluee; margin: 10px auto; background: linear-gradient(red 12.5px, blue); height: 3000000000px }\n" +
        "b::-webkit-scrollbar { display: flex; z-index: 2; color: #fff; border: 1px solid rgb(0,0,0) }\n" +
        "li:nth-chlid(2), a:nott(.b), li:nth-child(2n+1), a:not(.b), p:lang(en) {}");
    // Only the misspelt pseudo selectors are reported, not -webkit-scrollbar, nth-child, not or
    // lang. 12.5px is reported both as a width and inside linear-gradient, 3000000000px is not,
    // and bluee at 1:32 is the only invalid value.
    assertEquals(List.of("style.css:1:3: Unknown pseudo selector 'hovr' [LIKE_UNKNOWN_SYMBOL]",
                         "style.css:3:4: Unknown pseudo selector 'nth-chlid' [LIKE_UNKNOWN_SYMBOL]",
                         "style.css:3:20: Unknown pseudo selector 'nott' [LIKE_UNKNOWN_SYMBOL]",
                         "style.css:1:17: Value in px should be an integer [LIKE_UNKNOWN_SYMBOL] fixes: Round px value",
                         "style.css:1:113: Value in px should be an integer [LIKE_UNKNOWN_SYMBOL] fixes: Round px value",
                         "style.css:1:32: Invalid CSS property value [LIKE_UNKNOWN_SYMBOL]"), problems());
    // Fix 1 of the problem at 1:17 rounds 12.5 up to 13.
    assertTrue(fix("1:17", 1).contains("a:hovr { width: 13px;"));
  }
}
