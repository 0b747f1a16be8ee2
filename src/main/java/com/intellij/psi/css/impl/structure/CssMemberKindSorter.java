/*
 * Provides a single hidden structure-view sorter, registered under the id KIND, that orders CSS
 * structure elements by their member-kind weight.
 */
package com.intellij.psi.css.impl.structure;

import com.intellij.ide.util.treeView.smartTree.ActionPresentation;
import com.intellij.ide.util.treeView.smartTree.Sorter;

import java.util.Comparator;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CssMemberKindSorter implements Sorter {
  public static final Sorter INSTANCE = new CssMemberKindSorter();

  @NonNls private static final String ID = "KIND";

  private CssMemberKindSorter() {}

  /**
   * Lower weights sort first, so weights 1 and 3 give -2 and the weight-1 element comes first; if
   * either object is not a CssStructureViewElement the pair compares as equal.
   */
  private final Comparator myComparator = new Comparator() {
    @Override
    public int compare(Object o1, Object o2) {
      if (o1 instanceof CssStructureViewElement && o2 instanceof CssStructureViewElement) {
        CssStructureViewElement e1 = (CssStructureViewElement) o1;
        CssStructureViewElement e2 = (CssStructureViewElement) o2;
        return e1.getMemberKindWeight() - e2.getMemberKindWeight();
      }
      return 0;
    }
  };

  @Override
  public Comparator getComparator() {
    return myComparator;
  }

  @Override
  public boolean isVisible() {
    return false;
  }

  @Override
  @NotNull
  public ActionPresentation getPresentation() {
    return null;
  }

  @Override
  @NotNull
  public String getName() {
    return ID;
  }
}
