// Stand-in for the host platform: walks up and down the tree.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;

public class PsiTreeUtil {
  /** The nearest strict ancestor of the class, stopping at the file. */
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass) {
    for (PsiElement e = element == null ? null : element.getParent(); e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  /** The first direct child of the class. */
  public static <T extends PsiElement> T getChildOfType(PsiElement element, Class<T> aClass) {
    for (PsiElement child = element == null ? null : element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  /** The first descendant of the class, depth first. */
  public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass) {
    for (PsiElement child = element == null ? null : element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
      T found = findChildOfType(child, aClass);
      if (found != null) return found;
    }
    return null;
  }

  public static boolean hasErrorElements(PsiElement element) {
    return element instanceof PsiErrorElement || findChildOfType(element, PsiErrorElement.class) != null;
  }

  /** The leaf just before the element in the file. */
  public static PsiElement prevLeaf(PsiElement element) {
    PsiElement e = element;
    while (e != null && e.getPrevSibling() == null) e = e.getParent();
    if (e == null) return null;
    PsiElement leaf = e.getPrevSibling();
    while (leaf.getLastChild() != null) leaf = leaf.getLastChild();
    return leaf;
  }
}
