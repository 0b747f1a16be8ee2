/*
 * Tests of the unknown-element check on selectors and of its id fix. Each report offers the id
 * replacement first and the class replacement second, and FIXES fills in the tag name.
 */
package com.intellij.psi.css.inspections;

import com.intellij.psi.css.CssTestCase;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CssInvalidHtmlTagReferenceInspectionTest extends CssTestCase {
  private static final String FIXES = " [ERROR] fixes: Replace '%1$s' with id selector; Replace '%1$s' with class selector";

  @Test
  void reportsSelectorsOfUnknownElements() {
    css("foo, div.a, *, svg|rect, a:hover, input[type=text], #x, .y, DIV, bar:hover {} @keyframes k { from {} 50% {} to {} } svg, math {}");
    // Known tags in any case, *, svg|rect, keyframe selectors, svg and math pass, so only foo and
    // bar are reported.
    assertEquals(List.of("style.css:1:1: Selector matches unknown element 'foo'" + FIXES.formatted("foo"),
                         "style.css:1:66: Selector matches unknown element 'bar'" + FIXES.formatted("bar")),
                 problems(false, "unknown element"));
  }

  @Test
  void theTagNameEndsAtABracketOrAColon() {
    css("foo[x], baz::before, p[x]:hover, q:not(zz) {}");
    // A tag name stops at '[' or ':', so foo and baz are reported without their suffixes, and zz
    // inside :not is not reported.
    assertEquals(List.of("style.css:1:1: Selector matches unknown element 'foo'" + FIXES.formatted("foo"),
                         "style.css:1:9: Selector matches unknown element 'baz'" + FIXES.formatted("baz")),
                 problems(false, "unknown element"));
  }

  @Test
  void theIdFixMakesTheTagAnId() {
    css("foo, p {}");
    assertTrue(fix("'foo'", 1).contains("#foo, p {}"));
  }
}
