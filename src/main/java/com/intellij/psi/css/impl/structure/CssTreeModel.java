/*
 * Builds the structure-view model for a CSS file: it names the root node, decides which PSI
 * elements become nodes, and supplies sorters, filters and expansion hints. Both constructors fix
 * the backing file and then compute filters and suitable classes once, starting from built-in
 * defaults and adding those of every CssStructureViewElementsProvider extension whose isMyContext
 * accepts the file. The structure view reads these arrays through getFilters, getSuitableClasses
 * and getSorters, while isSuitable adds a special rule for selector suffixes on top of the class
 * check.
 */
package com.intellij.psi.css.impl.structure;

import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.TextEditorBasedStructureViewModel;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssFile;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssTreeModel extends TextEditorBasedStructureViewModel implements StructureViewModel.ElementInfoProvider, StructureViewModel.ExpandInfoProvider
{
  /**
   * Built-in filters and node classes; extensions only append to copies of these.
   */
  private static final Filter[] CSS_FILTERS = new Filter[]{
      new CssImportsFilter()
  };
  private static final Class[] CSS_SUITABLE_CLASSES = new Class[]{
    CssImport.class, CssAtRule.class, CssRuleset.class
  };
  /**
   * Holds the kind sorter ahead of the alphabetical one.
   */
  private final Sorter[] mySorters = new Sorter[]{CssMemberKindSorter.INSTANCE, Sorter.ALPHA_SORTER};
  private final PsiFile myFile;
  private final @NotNull Filter[] myFilters;
  private final @NotNull Class[] myClasses;

	@Override
	protected boolean isSuitable(final PsiElement element)
	{
		// A selector suffix becomes a node only when its owning node element is a ruleset that
		// yields a single selector suffix; other suffixes fall through to the class check.
		if (element instanceof CssSelectorSuffix)
		{
			final PsiElement ruleSet = CssStructureViewElement.getNodeElement(element);
			if (ruleSet instanceof CssRuleset)
			{
				final CssSelectorSuffix singleSuffix = CssStructureViewElement.retrieveSingleSelectorPrefixFromRuleset((CssRuleset)ruleSet);
				return singleSuffix != null;
			}
		}
		return super.isSuitable(element);
	}

	public CssTreeModel(final PsiFile file, @Nullable Editor editor)
	{
		super(editor, file);
    myFile = file;
    myFilters = initFilters(myFile);
    myClasses = initSuitableClasses(myFile);
	}

	/**
	 * This overload passes no file to the superclass, so the file comes from the stylesheet and is
	 * served through the getPsiFile override.
	 */
	public CssTreeModel(@NotNull final CssStylesheet stylesheet, Editor editor)
	{
		super(editor);
    myFile = stylesheet.getContainingFile();
    myFilters = initFilters(myFile);
    myClasses = initSuitableClasses(myFile);
	}

  @NotNull
  private static Filter[] initFilters(@NotNull final PsiFile contextFile) {
    // Copies the static defaults into a new list so adding extension filters never alters
    // CSS_FILTERS.
    Collection<Filter> result = ContainerUtil.newArrayList(CSS_FILTERS);
    for (CssStructureViewElementsProvider p: CssStructureViewElementsProvider.EXTENSION_POINT_NAME.getExtensions()) {
      if (p.isMyContext(contextFile)) {
        Collections.addAll(result, p.getFilters());
      }
    }
    return result.toArray(new Filter[result.size()]);
  }

  @NotNull
  private static Class[] initSuitableClasses(@NotNull final PsiFile contextFile) {
    Collection<Class> result = ContainerUtil.newArrayList(CSS_SUITABLE_CLASSES);
    for (CssStructureViewElementsProvider p: CssStructureViewElementsProvider.EXTENSION_POINT_NAME.getExtensions()) {
      if (p.isMyContext(contextFile)) {
        Collections.addAll(result, p.getSuitableClasses());
      }
    }
    return result.toArray(new Class[result.size()]);
  }
  
  @NotNull
  public StructureViewTreeElement getRoot()
	{
		PsiFile file = getPsiFile();
		// A real CSS file root shows the file type's icon and the file name; any other file uses
		// the CSS icon and no title.
		if (file instanceof CssFile) {
			return CssStructureViewElement.create(file, file.getFileType().getIcon(), file.getName());
		}
		return CssStructureViewElement.create(file, CssFileType.INSTANCE.getIcon(), null);
  }

  @NotNull
  public Sorter[] getSorters()
	{
    return mySorters;
  }

  protected PsiFile getPsiFile()
	{
    return myFile;
  }

  @NotNull
  protected Class[] getSuitableClasses()
	{
    return myClasses;
  }

  public boolean isAlwaysShowsPlus(StructureViewTreeElement element)
	{
    return false;
  }

  public boolean isAlwaysLeaf(StructureViewTreeElement element)
	{
    return element instanceof CssStructureViewElement && ((CssStructureViewElement)element).isAlwaysLeaf();
  }

  @NotNull
  public Filter[] getFilters()
	{
    return myFilters;
  }

  public boolean isAutoExpand(@NotNull final StructureViewTreeElement element)
	{
    // Only the file and stylesheet nodes open automatically.
    return element.getValue() instanceof PsiFile || element.getValue() instanceof CssStylesheet;
  }

  public boolean isSmartExpand()
	{
    return true;
  }
}
