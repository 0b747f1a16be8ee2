// Stand-in for the host platform: what the structure view shows of a file.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Sorter;

public interface StructureViewModel {
  StructureViewTreeElement getRoot();

  Sorter[] getSorters();

  Filter[] getFilters();

  interface ElementInfoProvider extends StructureViewModel {
    boolean isAlwaysShowsPlus(StructureViewTreeElement element);

    boolean isAlwaysLeaf(StructureViewTreeElement element);
  }

  interface ExpandInfoProvider {
    boolean isAutoExpand(StructureViewTreeElement element);

    boolean isSmartExpand();
  }
}
