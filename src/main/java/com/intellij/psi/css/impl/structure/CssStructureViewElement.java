package com.intellij.psi.css.impl.structure;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.impl.CssElementTypes;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

/**
 * A node of the structure view: a file, an import, an at-rule or a ruleset.
 */
public class CssStructureViewElement implements StructureViewTreeElement, ItemPresentation {
  private final PsiElement myElement;
  private final String myName;

  private CssStructureViewElement(PsiElement element, String name) {
    myElement = element;
    myName = name;
  }

  /** The icon is the platform's to show; this view has none of its own. */
  public static CssStructureViewElement create(PsiElement element, Icon icon, @Nullable String name) {
    return new CssStructureViewElement(element, name);
  }

  public Object getValue() {
    return myElement;
  }

  public ItemPresentation getPresentation() {
    return this;
  }

  /** The imports, at-rules and rulesets below this node, not looking inside them. */
  public TreeElement[] getChildren() {
    List<TreeElement> children = new ArrayList<TreeElement>();
    if (!isAlwaysLeaf()) collectNodes(myElement, children);
    return children.toArray(new TreeElement[0]);
  }

  private static void collectNodes(PsiElement element, List<TreeElement> result) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (isNode(child)) {
        result.add(create(child, null, null));
      }
      else if (child.getNode().getElementType() != CssElementTypes.CSS_DECLARATION_BLOCK) {
        collectNodes(child, result);
      }
    }
  }

  /** Imports come first, then at-rules, then rulesets. */
  public int getMemberKindWeight() {
    if (myElement instanceof CssImport) return 0;
    if (myElement instanceof CssAtRule) return 1;
    if (myElement instanceof CssRuleset) return 2;
    return 3;
  }

  public boolean isAlwaysLeaf() {
    return myElement instanceof CssRuleset || myElement instanceof CssImport;
  }

  /** The import, at-rule or ruleset that holds the element, or the element itself when it is one. */
  @Nullable
  public static PsiElement getNodeElement(PsiElement element) {
    for (PsiElement e = element; e != null; e = e.getParent()) {
      if (isNode(e)) return e;
    }
    return null;
  }

  private static boolean isNode(PsiElement element) {
    return element instanceof CssImport || element instanceof CssAtRule || element instanceof CssRuleset;
  }

  /** The one selector suffix of a ruleset whose one selector is one simple selector with one suffix, else null. */
  @Nullable
  public static CssSelectorSuffix retrieveSingleSelectorPrefixFromRuleset(CssRuleset ruleset) {
    PsiElement selectorList = ruleset.getFirstChild();
    while (selectorList != null && selectorList.getNode().getElementType() != CssElementTypes.CSS_SELECTOR_LIST) {
      selectorList = selectorList.getNextSibling();
    }
    PsiElement suffix = onlyChild(onlyChild(onlyChild(onlyChild(selectorList))));
    return suffix instanceof CssSelectorSuffix ? (CssSelectorSuffix)suffix : null;
  }

  /** The one child that is not whitespace, or null when there are none or several. */
  @Nullable
  private static PsiElement onlyChild(@Nullable PsiElement parent) {
    PsiElement result = null;
    for (PsiElement child = parent == null ? null : parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PsiWhiteSpace) continue;
      if (result != null) return null;
      result = child;
    }
    return result;
  }

  public String getPresentableText() {
    if (myName != null) return myName;
    String text = myElement.getText();
    int brace = text.indexOf('{');
    if (brace >= 0) text = text.substring(0, brace);
    if (text.endsWith(";")) text = text.substring(0, text.length() - 1);
    return text.trim().replaceAll("\\s+", " ");
  }
}
