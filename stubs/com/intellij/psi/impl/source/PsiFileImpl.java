// Stand-in for the host platform: a file node, parsed from its text when its children are first asked for.
package com.intellij.psi.impl.source;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;

public abstract class PsiFileImpl extends CompositeElement implements PsiFile {
  private final Project myProject;
  private final VirtualFile myFile;

  /**
   * This takes the project and virtual file directly, where the platform's PsiFileImpl takes a
   * FileViewProvider that supplies both.
   */
  protected PsiFileImpl(IElementType type, Project project, VirtualFile file) {
    super(type);
    myProject = project;
    myFile = file;
    setLazyText(file.getText());
  }

  @Override
  public String getName() {
    return myFile.getName();
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public boolean textContains(char c) {
    return getText().indexOf(c) >= 0;
  }

  @Override
  public PsiElement findElementAt(int offset) {
    PsiElement element = this;
    int inElement = offset;
    while (element.getFirstChild() != null) {
      PsiElement child = element.getFirstChild();
      while (child != null && child.getTextLength() <= inElement) {
        inElement -= child.getTextLength();
        child = child.getNextSibling();
      }
      if (child == null) return null;
      element = child;
    }
    return element;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }
}
