// Stand-in for the host platform: a tree node, which is also its own PSI element.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;

public abstract class TreeElement implements ASTNode, PsiElement {
  private final IElementType myType;
  CompositeElement myParent;
  TreeElement myNext;
  TreeElement myPrev;

  protected TreeElement(IElementType type) {
    myType = type;
  }

  @Override
  public IElementType getElementType() {
    return myType;
  }

  @Override
  public int getTextLength() {
    return getText().length();
  }

  @Override
  public int getStartOffsetInParent() {
    int offset = 0;
    for (TreeElement e = myPrev; e != null; e = e.myPrev) offset += e.getTextLength();
    return offset;
  }

  public int getStartOffset() {
    return myParent == null ? 0 : myParent.getStartOffset() + getStartOffsetInParent();
  }

  @Override
  public TextRange getTextRange() {
    return TextRange.from(getStartOffset(), getTextLength());
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  @Override
  public PsiElement getNextSibling() {
    return myNext;
  }

  @Override
  public PsiElement getPrevSibling() {
    return myPrev;
  }

  /**
   * This returns the node itself, so one object serves as both node and PSI element, where the
   * platform usually wraps a composite node in a separate PSI object.
   */
  @Override
  public ASTNode getNode() {
    return this;
  }

  @Override
  public PsiFile getContainingFile() {
    TreeElement root = this;
    while (root.myParent != null) root = root.myParent;
    return root instanceof PsiFile ? (PsiFile)root : null;
  }

  @Override
  public Project getProject() {
    PsiFile file = getContainingFile();
    return file == null ? null : file.getProject();
  }

  @Override
  public Language getLanguage() {
    if (myType.getLanguage() != null || myParent == null) return myType.getLanguage();
    return myParent.getLanguage();
  }

  @Override
  public boolean isValid() {
    return getContainingFile() != null;
  }

  @Override
  public PsiReference[] getReferences() {
    return PsiReference.EMPTY_ARRAY;
  }

  /**
   * This asks for no write action, unlike the platform, which requires one for any change to the
   * tree.
   */
  @Override
  public PsiElement replace(PsiElement newElement) {
    myParent.replaceChild(this, (TreeElement)newElement);
    return newElement;
  }

  @Override
  public void delete() {
    myParent.removeChild(this);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  @Override
  public String toString() {
    return myType.toString();
  }
}
