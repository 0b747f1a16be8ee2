/*
 * Reads a bundled text resource once into maps of property, media-feature and pseudo-selector
 * descriptors, and sets of tag and color names, then answers lookups on them that ignore case.
 * getInstance builds the one instance lazily under the class lock. The constructor tracks the
 * current [section] header, lowercases each line and splits it into words. It builds property and
 * media descriptors only after the whole file is read, so every color name is loaded before any
 * descriptor is given myColorNames. A missing resource, a read failure, or a line outside a known
 * section throws IllegalStateException.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoClassDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The descriptor data of CSS, loaded once from <code>css-descriptors.txt</code> beside this class. The file has
 * sections: <code>[properties]</code> and <code>[media-features]</code> (a line each: the name, then the kinds and
 * keywords it takes), <code>[media-range-features]</code> (as media features, each also with <code>min-</code> and
 * <code>max-</code>), and the name lists <code>[pseudo-classes]</code>, <code>[pseudo-elements]</code>,
 * <code>[html-tags]</code> and <code>[colors]</code>.
 */
public class CssElementDescriptorFactory {
  @NonNls private static final String RESOURCE = "css-descriptors.txt";
  /**
   * Checked in order, and the first match wins. No prefix starts another, so the order does not
   * change any result.
   */
  @NonNls private static final String[] VENDOR_PREFIXES = {"-webkit-", "-moz-", "-ms-", "-o-"};

  /**
   * Guarded by the synchronized getInstance. The maps and sets are filled only during
   * construction.
   */
  private static CssElementDescriptorFactory ourInstance;

  private final Map<String, CssPropertyDescriptor> myProperties = new HashMap<String, CssPropertyDescriptor>();
  private final Map<String, CssPropertyDescriptor> myMediaFeatures = new HashMap<String, CssPropertyDescriptor>();
  /**
   * Holds a list because one name may appear as both a pseudo-class and a pseudo-element.
   */
  private final Map<String, List<CssPseudoSelectorDescriptor>> myPseudoSelectors = new HashMap<String, List<CssPseudoSelectorDescriptor>>();
  private final Set<String> myHtmlTags = new HashSet<String>();
  private final Set<String> myColorNames = new HashSet<String>();

  @NotNull
  public static synchronized CssElementDescriptorFactory getInstance() {
    if (ourInstance == null) {
      ourInstance = new CssElementDescriptorFactory();
    }
    return ourInstance;
  }

  private CssElementDescriptorFactory() {
    List<String[]> properties = new ArrayList<String[]>();
    List<String[]> mediaFeatures = new ArrayList<String[]>();
    try (InputStream in = CssElementDescriptorFactory.class.getResourceAsStream(RESOURCE)) {
      if (in == null) throw new IllegalStateException("missing resource " + RESOURCE);
      BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
      // Empty until the first header, so a data line before any header reaches default and throws.
      String section = "";
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        line = line.trim();
        // '#' marks a comment only at the start of a line; a '#' later in a line is kept as part
        // of a word.
        if (line.isEmpty() || line.startsWith("#")) continue;
        // The whole trimmed line becomes the key, so a header has to equal a case label exactly.
        if (line.startsWith("[")) {
          section = line;
          continue;
        }
        // Lowercasing here is what lets the lookups lowercase their argument and still match. The
        // line is trimmed and not empty, so words[0] always exists.
        String[] words = line.toLowerCase(Locale.ROOT).split("\\s+");
        switch (section) {
          case "[properties]":
            properties.add(words);
            break;
          case "[media-features]":
            mediaFeatures.add(words);
            break;
          case "[media-range-features]":
            mediaFeatures.add(words);
            // A range line "width ..." also adds "min-width ..." and "max-width ..." with the same
            // kinds. clone leaves the original words unchanged.
            for (String prefix : new String[]{"min-", "max-"}) {
              String[] prefixed = words.clone();
              prefixed[0] = prefix + words[0];
              mediaFeatures.add(prefixed);
            }
            break;
          case "[pseudo-classes]":
            // Every word is a separate name. A repeated name adds another descriptor to its list.
            for (String name : words) addPseudoSelector(new CssPseudoClassDescriptor(name));
            break;
          case "[pseudo-elements]":
            for (String name : words) addPseudoSelector(new CssPseudoSelectorDescriptor(name));
            break;
          case "[html-tags]":
            myHtmlTags.addAll(Arrays.asList(words));
            break;
          case "[colors]":
            myColorNames.addAll(Arrays.asList(words));
            break;
          default:
            throw new IllegalStateException("line outside a known section in " + RESOURCE + ": " + line);
        }
      }
    }
    catch (IOException e) {
      throw new IllegalStateException("cannot read " + RESOURCE, e);
    }
    // A later line with the same name replaces the earlier one, because put overwrites.
    for (String[] words : properties) addDescriptor(myProperties, words);
    for (String[] words : mediaFeatures) addDescriptor(myMediaFeatures, words);
  }

  private void addDescriptor(Map<String, CssPropertyDescriptor> map, String[] words) {
    // The words after the first are the kinds and keywords; a one-word line gives an empty list.
    map.put(words[0], new CssPropertyDescriptor(words[0], Arrays.asList(words).subList(1, words.length), myColorNames));
  }

  private void addPseudoSelector(CssPseudoSelectorDescriptor descriptor) {
    List<CssPseudoSelectorDescriptor> descriptors = myPseudoSelectors.get(descriptor.getName());
    if (descriptors == null) {
      descriptors = new ArrayList<CssPseudoSelectorDescriptor>();
      myPseudoSelectors.put(descriptor.getName(), descriptors);
    }
    descriptors.add(descriptor);
  }

  @Nullable
  public CssPropertyDescriptor getPropertyDescriptor(@NotNull String name) {
    // Null when the name is unknown. Lowercasing matches the lowercased entries from the file.
    return myProperties.get(name.toLowerCase(Locale.ROOT));
  }

  @Nullable
  public CssPropertyDescriptor getMediaFeatureDescriptor(@NotNull String name) {
    return myMediaFeatures.get(name.toLowerCase(Locale.ROOT));
  }

  /** The pseudo-classes and pseudo-elements of the name, ignoring case; empty when none is known. */
  @NotNull
  public Collection<CssPseudoSelectorDescriptor> getPseudoSelectorDescriptors(@NotNull String name) {
    List<CssPseudoSelectorDescriptor> descriptors = myPseudoSelectors.get(name.toLowerCase(Locale.ROOT));
    // The view is read-only, so callers cannot change the shared list.
    return descriptors == null ? Collections.emptyList() : Collections.unmodifiableList(descriptors);
  }

  public boolean isHtmlTagName(@NotNull String name) {
    return myHtmlTags.contains(name.toLowerCase(Locale.ROOT));
  }

  /** True when the name starts with a vendor prefix: -webkit-, -moz-, -ms- or -o- (ignoring case). */
  public static boolean isVendorSpecificElement(@NotNull String name) {
    return getVendorPrefixLength(name) > 0;
  }

  /** The name after its vendor prefix (maybe empty); a name without one is returned as it is. */
  @NotNull
  public static String getVendorSpecificElementPostfix(@NotNull String name) {
    // "-moz-box" gives "box", "-o-" gives "", and "Box" comes back as it is.
    return name.substring(getVendorPrefixLength(name));
  }

  private static int getVendorPrefixLength(String name) {
    for (String prefix : VENDOR_PREFIXES) {
      // regionMatches ignores case and is false when the name is shorter than the prefix, so
      // "-MS-filter" matches and "-o" does not.
      if (name.regionMatches(true, 0, prefix, 0, prefix.length())) return prefix.length();
    }
    return 0;
  }
}
