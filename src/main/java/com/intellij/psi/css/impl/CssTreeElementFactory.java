/*
 * Builds the CSS tree's nodes from their element types: createComposite maps each composite type
 * to its PSI class, falling back to plain CssElement, and createLeaf makes every token a
 * CssTokenImpl. Tokens act as XML tokens for visitors, and the names of pseudo-classes and
 * pseudo-elements carry a reference to their descriptor.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTFactory;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.*;
import com.intellij.psi.css.impl.util.references.CssIdentifierReference;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.xml.XmlToken;

import static com.intellij.psi.css.impl.CssElementTypes.*;

/**
 * Makes the nodes of a CSS tree: a PSI class for each node type that has one, and a token for each leaf.
 */
public class CssTreeElementFactory extends ASTFactory {
  private static final TokenSet AT_RULES = TokenSet.create(CSS_MEDIA, CSS_PAGE, CSS_FONTFACE, CSS_KEYFRAMES_RULE, CSS_SUPPORTS,
    CSS_VIEWPORT, CSS_DOCUMENT_RULE, CSS_REGION_RULE, CSS_CHARSET, CSS_NAMESPACE, CSS_BAD_AT_RULE, CSS_PAGE_MARGIN_RULE);
  /**
   * Selector parts without a class of their own; class and id selectors get named subclasses
   * instead.
   */
  private static final TokenSet SUFFIXES = TokenSet.create(CSS_PSEUDO_CLASS, CSS_PSEUDO_ELEMENT, CSS_ATTRIBUTE);

  @Override
  public CompositeElement createComposite(IElementType type) {
    if (type == CSS_STYLESHEET) return new CssStylesheet(type);
    if (type == CSS_RULESET) return new CssRuleset(type);
    if (AT_RULES.contains(type)) return new CssAtRule(type);
    if (type == CSS_IMPORT) return new CssImport(type);
    if (type == CSS_SELECTOR) return new CssSelector(type);
    if (type == CSS_SIMPLE_SELECTOR) return new CssSimpleSelector(type);
    if (type == CSS_CLASS) return new CssClass(type);
    if (type == CSS_ID_SELECTOR) return new CssIdSelector(type);
    if (SUFFIXES.contains(type)) return new CssSelectorSuffix(type);
    if (type == CSS_DECLARATION) return new CssDeclaration(type);
    if (type == CSS_TERM_LIST) return new CssTermList(type);
    if (type == CSS_TERM) return new CssTerm(type);
    if (type == CSS_STRING) return new CssString(type);
    if (type == CSS_URI) return new CssUri(type);
    if (type == CSS_FUNCTION) return new CssFunction(type);
    if (type == CSS_EXPRESSION) return new CssExpression(type);
    if (type == CSS_MEDIUM_LIST) return new CssMediumList(type);
    // Any composite type not matched above becomes a plain CssElement.
    return new CssElement(type);
  }

  @Override
  public LeafElement createLeaf(IElementType type, CharSequence text) {
    // Each leaf, whatever its type, is a CssTokenImpl.
    return new CssTokenImpl(type, text);
  }

  /**
   * A token that also serves as an XmlToken, whose token type is its element type.
   */
  public static class CssTokenImpl extends LeafElement implements XmlToken {
    public CssTokenImpl(IElementType type, CharSequence text) {
      super(type, text);
    }

    @Override
    public IElementType getTokenType() {
      return getElementType();
    }

    /** The name of a pseudo-class or pseudo-element, or of a functional pseudo-class, refers to its descriptor. */
    @Override
    public PsiReference[] getReferences() {
      // Null for a token that has no parent yet.
      IElementType parent = getParent() == null ? null : getParent().getNode().getElementType();
      // A function token whose function sits in a pseudo-class, e.g. the nth-child of
      // :nth-child(2n); the grandparent is read only after the parent is known to be a function.
      boolean functionalPseudoClass = getElementType() == CSS_FUNCTION_TOKEN && parent == CSS_FUNCTION &&
                                      getParent().getParent().getNode().getElementType() == CSS_PSEUDO_CLASS;
      // Such a token, or an identifier directly inside a pseudo-class or pseudo-element like hover
      // in :hover, gets one reference; every other token gets none.
      if (getElementType() == CSS_IDENT && (parent == CSS_PSEUDO_CLASS || parent == CSS_PSEUDO_ELEMENT) || functionalPseudoClass) {
        return new PsiReference[]{new CssIdentifierReference(this)};
      }
      return PsiReference.EMPTY_ARRAY;
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
      // CSS visitors see every token through visitXmlToken.
      if (visitor instanceof CssElementVisitor) {
        ((CssElementVisitor)visitor).visitXmlToken(this);
      }
      else {
        visitor.visitElement(this);
      }
    }
  }
}
