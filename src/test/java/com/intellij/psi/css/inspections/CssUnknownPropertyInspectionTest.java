/*
 * Tests of the unknown-property check, its fixes that change the profile, and its options panel.
 * The inspection instance comes from the plugin's registry and is shared, so resetProfile restores
 * its custom and vendor settings after each test; otherwise a fix applied in one test would hide
 * reports in the next.
 */
package com.intellij.psi.css.inspections;

import com.intellij.psi.css.CssTestCase;
import com.intellij.ui.FieldPanel;

import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import host.Plugin;

import static org.junit.jupiter.api.Assertions.*;

class CssUnknownPropertyInspectionTest extends CssTestCase {
  private static final String TEXT = "a { colr: red; color: red; -webkit-foo: 1; -moz-transition: none; src: url(a); }\n" +
                                     "@font-face { src: url(a.ttf) }\n" +
                                     "@media (max-width: 600px) and (orientation: landscape) { b { margin: 0 } }\n" +
                                     "c { colr: ; }\n";

  private static CssUnknownPropertyInspection inspection() {
    return (CssUnknownPropertyInspection)Plugin.instances("com.intellij.localInspection").stream()
      .filter(tool -> tool instanceof CssUnknownPropertyInspection).findFirst().orElseThrow();
  }

  @AfterEach
  void resetProfile() {
    inspection().myCustomPropertiesEnabled = false;
    inspection().myIgnoreVendorSpecificProperties = false;
    inspection().myCustomPropertiesList.clear();
  }

  @Test
  void reportsUnknownPropertiesAndItsFixesChangeTheProfile() {
    css(TEXT);
    // color, -moz-transition, src inside @font-face and the media features are not reported, and
    // neither is colr with an empty value on the last line. -webkit-foo is reported as foo and
    // offers the vendor fix first; src outside @font-face is unknown.
    assertEquals(List.of("style.css:1:5: Unknown CSS property 'colr' [LIKE_UNKNOWN_SYMBOL] fixes: Add 'colr' to custom CSS properties",
                         "style.css:1:28: Unknown CSS property 'foo' [LIKE_UNKNOWN_SYMBOL] fixes: Ignore vendor specific properties; " +
                         "Add 'foo' to custom CSS properties",
                         "style.css:1:67: Unknown CSS property 'src' [LIKE_UNKNOWN_SYMBOL] fixes: Add 'src' to custom CSS properties"),
                 problems(false, "Unknown CSS property"));
    // After its custom-name fix, colr is no longer reported; the vendor fix hides foo but leaves
    // src.
    assertFalse(fix("'colr'", 1).contains("'colr'"));
    String afterVendorFix = fix("'foo'", 1);
    assertFalse(afterVendorFix.contains("'foo'"));
    assertTrue(afterVendorFix.contains("'src'"));
  }

  @Test
  void theOptionsFieldGivesTheCustomListInLowerCase() {
    JComponent panel = inspection().createOptionsPanel();
    for (Component component : panel.getComponents()) {
      // Each FieldPanel gets the text; the empty item is dropped, spaces are trimmed and B is
      // lowered, and isCustomProperty matches B in either case.
      if (component instanceof FieldPanel) ((FieldPanel)component).setText(" a,,B ");
    }
    assertEquals(List.of("a", "b"), inspection().getCustomPropertiesList());
    assertTrue(inspection().isCustomProperty("B"));
  }
}
