// Stand-in for the host platform: an order of a tree view's nodes.
package com.intellij.ide.util.treeView.smartTree;

import java.util.Comparator;

public interface Sorter {
  /** Orders nodes by their presentable text. */
  Sorter ALPHA_SORTER = new Sorter() {
    public Comparator getComparator() {
      return Comparator.comparing((Object e) -> String.valueOf(((TreeElement)e).getPresentation().getPresentableText()));
    }

    public boolean isVisible() {
      return true;
    }

    public ActionPresentation getPresentation() {
      return null;
    }

    public String getName() {
      return "ALPHA_COMPARATOR";
    }
  };

  Comparator getComparator();

  boolean isVisible();

  ActionPresentation getPresentation();

  String getName();
}
