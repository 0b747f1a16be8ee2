package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.impl.util.table.CssElementDescriptorFactory;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

public class CssDeclaration extends CssElement {
  public CssDeclaration(IElementType type) {
    super(type);
  }

  /** The property's name token, or null when the declaration has none. */
  @Nullable
  public PsiElement getPropertyNameElement() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode().getElementType() == CssElementTypes.CSS_IDENT) return child;
    }
    return null;
  }

  @Nullable
  public CssTermList getValue() {
    return PsiTreeUtil.getChildOfType(this, CssTermList.class);
  }

  /**
   * The descriptor of the lower-cased property name; a vendor-prefixed name that is not known as it is falls back to the
   * name after the prefix.
   */
  @Nullable
  public CssPropertyDescriptor getDescriptor() {
    CssElementDescriptorProvider provider = CssDescriptorsUtil.findDescriptorProvider(this);
    if (provider == null) return null;
    String name = CssDescriptorsUtil.getCanonicalPropertyName(this);
    CssPropertyDescriptor descriptor = provider.getPropertyDescriptor(name, this);
    if (descriptor == null && CssElementDescriptorFactory.isVendorSpecificElement(name)) {
      descriptor = provider.getPropertyDescriptor(CssElementDescriptorFactory.getVendorSpecificElementPostfix(name), this);
    }
    return descriptor;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssDeclaration(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
