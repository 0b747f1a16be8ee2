/*
 * Checks single value terms against a property's allowed kinds and keywords. The constructor sorts
 * the given values into kinds (those starting with '<') and keywords; isValidValue then classifies
 * a term by its first token after any signs, and for numbers isValidNumber matches the unit
 * against the unit sets. The colour names come from the caller and count only when <color> is
 * listed.
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.completion.LengthUserLookup;
import com.intellij.psi.tree.IElementType;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * A property (or media feature) with the kinds of values (<code>&lt;length&gt;</code> etc.) and the keywords it takes.
 */
public class CssPropertyDescriptor {
  private static final String LENGTH = "<length>";
  private static final String PERCENTAGE = "<percentage>";
  private static final String INTEGER = "<integer>";
  private static final String NUMBER = "<number>";
  private static final String COLOR = "<color>";
  private static final String URI = "<uri>";
  private static final String STRING = "<string>";
  private static final String TIME = "<time>";
  private static final String ANGLE = "<angle>";
  private static final String ANY = "<any>";

  /**
   * Length units are the completion suffixes plus the ones added below; units are looked up
   * lower-cased.
   */
  private static final Set<String> LENGTH_UNITS = new HashSet<String>(Arrays.asList(LengthUserLookup.LENGTH_SUFFIXES));
  static {
    LENGTH_UNITS.addAll(Arrays.asList("ch", "vw", "vh", "vmin", "vmax", "q"));
  }
  private static final Set<String> TIME_UNITS = new HashSet<String>(Arrays.asList("s", "ms"));
  private static final Set<String> ANGLE_UNITS = new HashSet<String>(Arrays.asList("deg", "rad", "grad", "turn"));
  private static final Set<String> COLOR_FUNCTIONS = new HashSet<String>(Arrays.asList("rgb", "rgba", "hsl", "hsla"));
  private static final Set<String> GLOBAL_KEYWORDS = new HashSet<String>(Arrays.asList("inherit", "initial", "unset"));
  /**
   * Matched against lower-cased text including the '#': 3, 4, 6 or 8 hex digits, so #fff and
   * #ff000080 pass and #abcde does not.
   */
  private static final Pattern HEX_COLOR = Pattern.compile("#([0-9a-f]{3,4}|[0-9a-f]{6}|[0-9a-f]{8})");
  /**
   * Unitless zero, which <length> accepts: 0, 00, 0., 0.0 and .0 match, while 0.5 does not.
   */
  private static final Pattern ZERO = Pattern.compile("0+(\\.0*)?|\\.0+");

  private final String myName;
  private final Set<String> myKinds = new HashSet<String>();
  private final Set<String> myKeywords = new HashSet<String>();
  private final Set<String> myColorNames;

  /**
   * @param values     the kinds (in angle brackets) and keywords the property takes
   * @param colorNames the colour names that <code>&lt;color&gt;</code> takes, lower case
   */
  public CssPropertyDescriptor(@NotNull String name, @NotNull Collection<String> values, @NotNull Set<String> colorNames) {
    myName = name;
    // Values starting with '<' become kinds, the rest keywords, both lower-cased: "<Length>"
    // becomes kind <length> and "Auto" becomes keyword auto.
    for (String value : values) {
      (value.startsWith("<") ? myKinds : myKeywords).add(value.toLowerCase(Locale.ROOT));
    }
    // Held as given; isValidValue compares lower-cased text against it, so its names must be lower
    // case.
    myColorNames = colorNames;
  }

  @NotNull
  public String getPropertyName() {
    return myName;
  }

  /**
   * True when either numeric kind is listed; no value is examined here.
   */
  public boolean allowsIntegerWithoutSuffix() {
    return myKinds.contains(INTEGER) || myKinds.contains(NUMBER);
  }

  public boolean allowsLengthes() {
    return myKinds.contains(LENGTH);
  }

  public boolean allowsPercentages() {
    return myKinds.contains(PERCENTAGE);
  }

  /**
   * True when the term is a listed keyword, a global keyword or of a listed kind. Functions other than the colour
   * functions and expressions are not judged.
   */
  public boolean isValidValue(@NotNull CssTerm term) {
    // <any> accepts every term without looking at it.
    if (myKinds.contains(ANY)) return true;
    PsiElement value = term.getFirstChild();
    // Leading signs are skipped, so "-5px" is judged by its number part.
    while (value != null && isSign(value.getNode().getElementType())) {
      value = value.getNextSibling();
    }
    // A term that is empty or holds only signs is not rejected.
    if (value == null) return true;
    IElementType type = value.getNode().getElementType();
    String text = value.getText().toLowerCase(Locale.ROOT);
    if (type == CssElementTypes.CSS_IDENT) {
      // Accepts the property's own keywords, inherit, initial and unset for every property, and
      // colour names when <color> is listed; "RED" is lower-cased to red first.
      return myKeywords.contains(text) || GLOBAL_KEYWORDS.contains(text) || myKinds.contains(COLOR) && myColorNames.contains(text);
    }
    if (type == CssElementTypes.CSS_HASH) return myKinds.contains(COLOR) && HEX_COLOR.matcher(text).matches();
    if (type == CssElementTypes.CSS_NUMBER_TERM) return isValidNumber(value);
    if (value instanceof CssString) return myKinds.contains(STRING);
    if (value instanceof CssUri) return myKinds.contains(URI);
    // rgba(...) and the other colour functions fail unless <color> is listed.
    if (value instanceof CssFunction) {
      return myKinds.contains(COLOR) || !COLOR_FUNCTIONS.contains(((CssFunction)value).getName().toLowerCase(Locale.ROOT));
    }
    // A unicode range such as U+0-7F fits none of the kinds.
    if (type == CssElementTypes.CSS_UNICODE_RANGE) return false;
    return true;
  }

  private boolean isValidNumber(@NotNull PsiElement numberTerm) {
    // The first child is the number; the element after it, if any, is taken as the unit.
    PsiElement number = numberTerm.getFirstChild();
    if (number == null) return true;
    String text = number.getText();
    PsiElement unit = number.getNextSibling();
    if (unit == null) {
      // Whole means non-empty and digits only: "12" is whole while "1.5" is not, so 1.5 needs
      // <number>, 12 also passes <integer>, and 0 passes <length> through ZERO.
      boolean whole = !text.isEmpty();
      for (int i = 0; i < text.length(); i++) {
        if (!Character.isDigit(text.charAt(i))) whole = false;
      }
      return myKinds.contains(NUMBER) || whole && myKinds.contains(INTEGER) || myKinds.contains(LENGTH) && ZERO.matcher(text).matches();
    }
    // 10% passes only when <percentage> is listed.
    if (unit.getNode().getElementType() == CssElementTypes.CSS_PERCENT) return myKinds.contains(PERCENTAGE);
    // The lower-cased suffix picks the kind: 50vw needs <length>, 2S needs <time> and 90deg needs
    // <angle>; a suffix in none of the sets fails.
    String suffix = unit.getText().toLowerCase(Locale.ROOT);
    return LENGTH_UNITS.contains(suffix) && myKinds.contains(LENGTH) ||
           TIME_UNITS.contains(suffix) && myKinds.contains(TIME) ||
           ANGLE_UNITS.contains(suffix) && myKinds.contains(ANGLE);
  }

  private static boolean isSign(IElementType type) {
    return type == CssElementTypes.CSS_MINUS || type == CssElementTypes.CSS_PLUS;
  }
}
