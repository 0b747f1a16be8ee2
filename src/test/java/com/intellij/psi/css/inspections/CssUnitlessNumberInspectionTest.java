/*
 * Tests of the check for numbers without a unit and zeros with a needless unit, and of its fixes.
 * problems lists the unitless reports before the redundant-unit ones.
 */
package com.intellij.psi.css.inspections;

import com.intellij.psi.css.CssTestCase;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CssUnitlessNumberInspectionTest extends CssTestCase {
  private List<String> problems() {
    return Stream.of("without a unit", "Redundant unit").flatMap(text -> problems(false, text).stream()).toList();
  }

  @Test
  void reportsNumbersWithoutUnitsAndZerosWithUnits() {
    css("a { width: 10; margin: 0px; line-height: 1.5; z-index: 3; font: 12px/1.5 serif; padding: 0; height: 0.0; top: 5 }");
    // Line-height 1.5, z-index 3, the 1.5 after the font slash and a plain 0 are not reported, but
    // 0.0 and the unitless 10 and 5 are.
    assertEquals(List.of("style.css:1:12: Number '10' without a unit [GENERIC_ERROR_OR_WARNING] fixes: Insert unit",
                         "style.css:1:101: Number '0.0' without a unit [GENERIC_ERROR_OR_WARNING] fixes: Insert unit",
                         "style.css:1:111: Number '5' without a unit [GENERIC_ERROR_OR_WARNING] fixes: Insert unit",
                         "style.css:1:25: Redundant unit 'px' after zero [GENERIC_ERROR_OR_WARNING] fixes: Remove unit"), problems());
  }

  @Test
  void onlyTheFirstNumberAfterTheFontSlashIsExempt() {
    css("a { font: 12px/1.5 2 serif }");
    // Only the 1.5 right after the slash is exempt; the 2 after it, at column 20, is reported.
    assertEquals(List.of("style.css:1:20: Number '2' without a unit [GENERIC_ERROR_OR_WARNING] fixes: Insert unit"), problems());
  }

  @Test
  void theInsertFixAddsPixels() {
    css("a { width: 10; top: 5 }");
    // The insert fix adds px to 10 only and leaves top: 5 as it is.
    assertTrue(fix("'10'", 1).contains("a { width: 10px; top: 5 }"));
  }

  @Test
  void theRemoveFixDeletesTheUnit() {
    css("a { margin: 0px }");
    // Removing the unit leaves the bare zero.
    assertTrue(fix("'px'", 1).contains("a { margin: 0 }"));
  }
}
