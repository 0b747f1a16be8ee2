package com.intellij.psi.css.usages;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssFile;
import com.intellij.psi.search.SearchScope;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CssSearchHelper {
  private static final Pattern ATTRIBUTE = Pattern.compile("(?<![\\w-])(class|id)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE);

  /** True when a class attribute (for a class) or an id attribute (for an id) of a non-CSS file in the scope holds the name. */
  public static boolean isClassOrIdUsed(PsiElement element, SearchScope scope) {
    String attribute = element instanceof CssClass ? "class" : "id";
    String name = ((PsiNamedElement)element).getName();
    for (PsiFile file : scope.getFiles()) {
      if (file instanceof CssFile) continue;
      Matcher matcher = ATTRIBUTE.matcher(file.getText());
      while (matcher.find()) {
        String value = matcher.group(2) != null ? matcher.group(2) : matcher.group(3) != null ? matcher.group(3) : matcher.group(4);
        if (matcher.group(1).equalsIgnoreCase(attribute) && Arrays.asList(value.trim().split("\\s+")).contains(name)) return true;
      }
    }
    return false;
  }
}
