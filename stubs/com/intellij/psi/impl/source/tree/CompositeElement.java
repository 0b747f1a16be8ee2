// Stand-in for the host platform: a node with children; a lazy one parses its text on first access to them.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public class CompositeElement extends TreeElement {
  private TreeElement myFirst;
  private TreeElement myLast;
  private CharSequence myLazyText;

  public CompositeElement(IElementType type) {
    super(type);
  }

  /** Makes this node lazy: its children are parsed from the text when first asked for. */
  public void setLazyText(CharSequence text) {
    myLazyText = text;
  }

  /**
   * Any composite node can parse lazily here, where in the platform only LazyParseableElement and
   * file nodes parse their text on demand.
   */
  private void ensureParsed() {
    if (myLazyText == null) return;
    CharSequence text = myLazyText;
    myLazyText = null;
    CompositeElement parsed = PsiBuilderImpl.parse(getElementType(), text);
    for (TreeElement child = parsed.myFirst; child != null; ) {
      TreeElement next = child.myNext;
      addChild(child);
      child = next;
    }
  }

  public void addChild(TreeElement child) {
    child.myParent = this;
    child.myPrev = myLast;
    child.myNext = null;
    if (myLast == null) myFirst = child; else myLast.myNext = child;
    myLast = child;
  }

  /**
   * Unlike the platform's replaceChild, this one fires no tree-change events.
   */
  void replaceChild(TreeElement old, TreeElement child) {
    if (child.myParent != null) child.myParent.removeChild(child);
    child.myParent = this;
    child.myPrev = old.myPrev;
    child.myNext = old.myNext;
    if (old.myPrev == null) myFirst = child; else old.myPrev.myNext = child;
    if (old.myNext == null) myLast = child; else old.myNext.myPrev = child;
    old.myParent = null;
  }

  void removeChild(TreeElement child) {
    if (child.myPrev == null) myFirst = child.myNext; else child.myPrev.myNext = child.myNext;
    if (child.myNext == null) myLast = child.myPrev; else child.myNext.myPrev = child.myPrev;
    child.myParent = null;
  }

  @Override
  public String getText() {
    if (myLazyText != null) return myLazyText.toString();
    StringBuilder text = new StringBuilder();
    for (TreeElement child = myFirst; child != null; child = child.myNext) text.append(child.getText());
    return text.toString();
  }

  @Override
  public PsiElement getFirstChild() {
    ensureParsed();
    return myFirst;
  }

  @Override
  public PsiElement getLastChild() {
    ensureParsed();
    return myLast;
  }

  @Override
  public PsiElement[] getChildren() {
    ensureParsed();
    List<PsiElement> children = new ArrayList<>();
    for (TreeElement child = myFirst; child != null; child = child.myNext) children.add(child);
    return children.toArray(PsiElement.EMPTY_ARRAY);
  }
}
