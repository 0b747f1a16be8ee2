/*
 * Supplies the CSS page of the IDE's colors-and-fonts settings: a name and icon, the CSS
 * highlighting keys a user can restyle, the CSS syntax highlighter and a sample stylesheet for the
 * preview. The platform paints the demo text with that highlighter, so each key in ATTRS shows its
 * current style there. Both descriptor arrays are static and returned as they are, so every caller
 * gets the same instances and must not change them.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssFileType;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class CssColorsAndFontsPage implements ColorSettingsPage {

  /**
   * Each entry pairs a localized label from CssBundle with a CssHighlighter key. The order here is
   * the order the keys are listed on the settings page.
   */
  private static final AttributesDescriptor[] ATTRS = {
    new AttributesDescriptor(CssBundle.message("css.comment"), CssHighlighter.CSS_COMMENT),
    new AttributesDescriptor(CssBundle.message("css.ident"), CssHighlighter.CSS_IDENT),
    new AttributesDescriptor(CssBundle.message("css.property.name"), CssHighlighter.CSS_PROPERTY_NAME),
    new AttributesDescriptor(CssBundle.message("css.property.value"), CssHighlighter.CSS_PROPERTY_VALUE),
    new AttributesDescriptor(CssBundle.message("css.tag.name"), CssHighlighter.CSS_TAG_NAME),
    new AttributesDescriptor(CssBundle.message("css.keyword"), CssHighlighter.CSS_KEYWORD),
    new AttributesDescriptor(CssBundle.message("css.important"), CssHighlighter.CSS_IMPORTANT),
    new AttributesDescriptor(CssBundle.message("css.string"), CssHighlighter.CSS_STRING),
    new AttributesDescriptor(CssBundle.message("css.number"), CssHighlighter.CSS_NUMBER),
    new AttributesDescriptor(CssBundle.message("css.function"), CssHighlighter.CSS_FUNCTION),
    new AttributesDescriptor(CssBundle.message("css.url"), CssHighlighter.CSS_URL),
    new AttributesDescriptor(CssBundle.message("css.color"), CssHighlighter.CSS_COLOR),
    new AttributesDescriptor(CssBundle.message("css.pseudo"), CssHighlighter.CSS_PSEUDO),
    new AttributesDescriptor(CssBundle.message("css.id.selector"), CssHighlighter.CSS_ID_SELECTOR),
    new AttributesDescriptor(CssBundle.message("css.unicode.range"), CssHighlighter.CSS_UNICODE_RANGE)
  };

  /**
   * The page adds no plain color settings beyond the text attributes, so an empty array is shared.
   */
  private static final ColorDescriptor[] COLORS = ColorDescriptor.EMPTY_ARRAY;

  @NotNull
  public String getDisplayName() {
    return "CSS";
  }

  public Icon getIcon() {
    return CssFileType.INSTANCE.getIcon();
  }

  @NotNull
  public AttributesDescriptor[] getAttributeDescriptors() {
    return ATTRS;
  }

  @NotNull
  public ColorDescriptor[] getColorDescriptors() {
    return COLORS;
  }

  @NotNull
  public SyntaxHighlighter getHighlighter() {
    SyntaxHighlighter result = SyntaxHighlighterFactory.getSyntaxHighlighter(CssFileType.INSTANCE, null, null);
    // Guards the @NotNull contract when assertions are enabled. With assertions off, a null from
    // the factory would be returned unchanged.
    assert result != null;
    return result;
  }

  @NotNull
  public String getDemoText() {
    // The sample is meant to give each key in ATTRS a visible example, such as the at-rules, a
    // unicode-range list, a pseudo-class, rgb() and hex colors, url(), !important and a comment.
    return "@import \"manual.css\";\n\n@font-face {\n" +
           "  font-family: DroidSans;\n" +
           "  src: url(DroidSans.ttf);\n" +
           "  unicode-range: U+000-5FF, U+1e00-1fff, U+2000-2300;\n}\n\n" +
           "h1.mystyle:lang(en) {\n" +
           "  color:blue; /* TODO: change THIS to yellow for next version! */\n" +
           "  font-size: 15pt;\n" +
           "  border:rgb(255,0,0);\n" +
           "  background-color: #FAFAFA;\n" +
           "  background:url(hello.jpg) !important;\n}\n\n" +
           "a:visited {\n" +
           "  color: red;\n}";
  }

  public Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
    // The demo text holds no markup tags, so no tag-to-key map is supplied.
    return null;
  }
}
