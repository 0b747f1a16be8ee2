/*
 * Tests of the registered colour settings page. highlights runs the page's highlighting lexer over
 * a text and pairs each token's text with the external name of every attributes key the
 * highlighter gives its type. The tests check the keys in the demo text and show that the same
 * kind of token gets a different key by context.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.options.colors.ColorSettingsPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.Plugin;

import static org.junit.jupiter.api.Assertions.*;

class CssColorsAndFontsPageTest {
  /**
   * Takes the first extension registered as com.intellij.colorSettingsPage; the display-name
   * assertion checks that it is the CSS page.
   */
  private static final ColorSettingsPage PAGE = Plugin.<ColorSettingsPage>instances("com.intellij.colorSettingsPage").get(0);

  /** Each coloured range as "text=KEY". */
  private static List<String> highlights(String text) {
    SyntaxHighlighter highlighter = PAGE.getHighlighter();
    Lexer lexer = highlighter.getHighlightingLexer();
    List<String> result = new ArrayList<>();
    // Lexes the whole text from initial state 0, until the token type becomes null at the end.
    for (lexer.start(text, 0, text.length(), 0); lexer.getTokenType() != null; lexer.advance()) {
      // A token may have several keys or none, so one entry is added per key; in '#x {}' only #x
      // gets an entry.
      for (var key : highlighter.getTokenHighlights(lexer.getTokenType())) {
        result.add(text.substring(lexer.getTokenStart(), lexer.getTokenEnd()) + "=" + key.getExternalName());
      }
    }
    return result;
  }

  @Test
  void highlightsTheDemoTextOfTheRegisteredPage() {
    assertEquals("CSS", PAGE.getDisplayName());
    List<String> highlights = highlights(PAGE.getDemoText());
    for (String expected : List.of("@import=CSS.KEYWORD", "@font-face=CSS.KEYWORD", "\"manual.css\"=CSS.STRING",
                                   "font-family=CSS.PROPERTY_NAME", "DroidSans=CSS.PROPERTY_VALUE", "DroidSans.ttf=CSS.URL",
                                   "U+000-5FF=CSS.UNICODE_RANGE", "h1=CSS.TAG_NAME", "lang=CSS.PSEUDO", "visited=CSS.PSEUDO",
                                   "/* TODO: change THIS to yellow for next version! */=CSS.COMMENT", "15=CSS.NUMBER",
                                   "pt=CSS.NUMBER", "rgb=CSS.FUNCTION", "#FAFAFA=CSS.COLOR", "!important=CSS.IMPORTANT")) {
      assertTrue(highlights.contains(expected), expected + " in " + highlights);
    }
  }

  @Test
  void theContextDecidesTheKeyOfAHashOrAnIdentifier() {
    assertEquals(List.of("#x=CSS.ID_SELECTOR"), highlights("#x {}"));
    // 'screen' after @media is an identifier, while inside the blocks 'a' is a tag name, 'b'
    // before the colon a property name and 'c' after it a value.
    assertEquals(List.of("@media=CSS.KEYWORD", "screen=CSS.IDENT", "a=CSS.TAG_NAME", "b=CSS.PROPERTY_NAME", "c=CSS.PROPERTY_VALUE"),
                 highlights("@media screen { a { b: c } }"));
  }
}
