/*
 * Reports invalid CSS in three ways from one visitor: property values that the property's
 * descriptor rejects, px numbers that are not integers (with a quick fix that rounds them), and
 * unresolved non-soft references. CSS strings, and CSS tokens that are url tokens or lie outside
 * any declaration, go to processElement. Declarations go through processDeclaration to
 * processTerm, and single number terms are checked inline in visitCssTerm. Template code
 * (OuterLanguageElement) near an element suppresses several of these reports.
 */
package com.intellij.psi.css.inspections;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixBase;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTreeElementFactory;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.impl.util.references.CssIdentifierReference;
import com.intellij.psi.css.impl.util.references.CssReference;
import com.intellij.psi.css.impl.util.table.CssElementDescriptorFactory;
import com.intellij.psi.impl.source.html.HtmlConditionalCommentInjector;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceOwner;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlToken;
import com.intellij.refactoring.util.CommonRefactoringUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class CssInvalidElementInspection extends CssBaseInspection {

  /**
   * Parses the flagged number text and replaces it with Math.round of it, e.g. "12.6" becomes "13"
   * and "-1.5" becomes "-1". If the text does not parse, an error hint is shown and the token is
   * left unchanged.
   */
  private static final LocalQuickFixBase ROUND_PX_VALUE_QUICK_FIX = new LocalQuickFixBase(CssBundle.message("css.round.px.value.fix")) {

    private static final String EMPTY_STRING = "";

    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement element = descriptor.getPsiElement();
      // Only CSS tokens can be rewritten; for any other element the fix does nothing.
      if (element instanceof CssTreeElementFactory.CssTokenImpl) {
        String elementText = element.getText();
        try {
          double doubleValue = Double.parseDouble(elementText);
          ((CssTreeElementFactory.CssTokenImpl)element).replaceWithText(String.valueOf(Math.round(doubleValue)));
        }
        catch (NumberFormatException e) {
          CommonRefactoringUtil
            .showErrorHint(project, null, CssBundle.message("css.round.px.value.fix.error", elementText), EMPTY_STRING, null);
        }
      }
    }
  };

  /**
   * True when the element sits in a declaration whose property name is unknown, so values of
   * unknown properties are not also checked for references. The child != element test keeps the
   * property name itself out of this case, because isMatchingElement covers it.
   */
  private static boolean isValueForMatchingElement(final PsiElement element) {
    CssDeclaration declaration = CssUtil.getDeclaration(element);
    if(declaration != null) {
      final PsiElement child = declaration.getFirstChild();
      return child != element && isMatchingElement(child);
    }

    return false;
  }

  /**
   * True only for the first child of a declaration (the property name) when that declaration has
   * no descriptor. Error elements and template elements never match.
   */
  private static boolean isMatchingElement(PsiElement element) {
    if (element instanceof PsiErrorElement) {
      return false;
    }

    if(element instanceof OuterLanguageElement) return false;

    PsiElement parent = element.getParent();
    if(parent instanceof CssDeclaration) {
      if(parent.getFirstChild() == element) {
        return ((CssDeclaration)parent).getDescriptor() == null;
      }
    }

    return false;
  }

  @Override
  @Nls
  @NotNull 
  public String getDisplayName() {
    return CssBundle.message("css.inspections.invalid.element");
  }

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new CssElementVisitor() {
      @Override
      public void visitCssString(final CssString string) {
        processElement(string, holder);
      }

      @Override
      public void visitCssDeclaration(final CssDeclaration declaration) {
        super.visitCssDeclaration(declaration);
        processDeclaration(declaration, holder);
      }

      @Override
      public void visitCssTerm(final CssTerm term) {
        super.visitCssTerm(term);
        final PsiElement[] children = term.getChildren();

        // Only a term with exactly one child, a number term, is checked. For "1.5px" the number
        // term's first child is "1.5" and its last child is the unit "px".
        if(children.length != 1) return;
        final PsiElement numberTerm = children[0];

        if(numberTerm == null || numberTerm.getNode().getElementType() != CssElementTypes.CSS_NUMBER_TERM) return;

        // Number terms anywhere inside a function whose name contains "gradient", such as
        // linear-gradient, are never flagged.
        if(isMayBeColorStopValue(numberTerm)) return;

        final PsiElement number = numberTerm.getFirstChild();
        if(number != null) {
          final PsiElement unit = numberTerm.getLastChild();
          // Integer.parseInt decides validity: "10" passes, while "10.5" fails and is flagged with
          // the rounding fix. A value beyond int range, e.g. "3000000000", also fails and is
          // flagged.
          if(unit != null && "px".equals(unit.getText())) {
            try {
              Integer.parseInt(number.getText());
            } catch (NumberFormatException e) {
              holder.registerProblem(number, CssBundle.message("invalid.css.integer.value.message"), ProblemHighlightType.LIKE_UNKNOWN_SYMBOL,
                ROUND_PX_VALUE_QUICK_FIX);
            }
          }

        }
      }

      private boolean isMayBeColorStopValue(PsiElement psiElement) {
        final CssFunction function = PsiTreeUtil.getParentOfType(psiElement, CssFunction.class);
        return function != null && function.getName().contains("gradient");
      }

      // A token is checked only if it is a CSS token that passes isSuitableElement and either lies
      // outside any declaration or is a url token. Other tokens are left to the declaration and
      // term checks.
      public void visitXmlToken(final XmlToken token) {
        if (!(token instanceof CssTreeElementFactory.CssTokenImpl)) return;
        if (!isSuitableElement(token)) {
          return;
        }
        if (CssUtil.getDeclaration(token) == null || CssElementTypes.CSS_URL == token.getTokenType()) {
          processElement(token, holder);
        }
      }
    };
  }
  
  /**
   * Values are checked only when the term list has no parse errors, so a broken value does not
   * draw extra invalid-value reports. Each direct CssTerm child is checked on its own.
   */
  protected static void processDeclaration(@NotNull final CssDeclaration declaration, final ProblemsHolder holder) {
    final CssTermList termList = PsiTreeUtil.getChildOfType(declaration, CssTermList.class);
    if(termList != null && !PsiTreeUtil.hasErrorElements(termList)) {
      for(PsiElement child:termList.getChildren()) {
        if(child instanceof CssTerm) processTerm((CssTerm)child, holder);    
      }
            
    }
  }

  /**
   * Terms that start with a CSS expression are skipped, and so are terms of properties without a
   * descriptor. A term is reported only when the descriptor rejects it and the term contains no
   * template code.
   */
  private static void processTerm(@NotNull final CssTerm term, final ProblemsHolder holder) {
    CssDeclaration declaration = CssUtil.getDeclaration(term);
    if(declaration != null) {
      PsiElement firstChild = term.getFirstChild();

      if(firstChild != null) {
        final ASTNode node = firstChild.getNode();

        if (node != null && CssElementTypes.CSS_EXPRESSION == node.getElementType()) {
          return;
        }
      }
      CssPropertyDescriptor descriptor = declaration.getDescriptor();
      if(descriptor != null) {
        if(!descriptor.isValidValue(term)) {
          if (PsiTreeUtil.findChildOfType(term, OuterLanguageElement.class) == null) {
            // try host element
            final PsiFile containingFile = term.getContainingFile();
            // For injected CSS this is the host element; for a plain CSS file it is null.
            PsiElement context = InjectedLanguageManager.getInstance(containingFile.getProject()).getInjectionHost(containingFile);

            // conditional comments checking
            if (context == null || (HtmlConditionalCommentInjector.isConditionalComment(context) &&
                                    isSuitableElement(containingFile)) ||
                PsiTreeUtil.getChildOfType(context, OuterLanguageElement.class) == null) {
              // Reported when the CSS is not injected, when the host is an HTML conditional
              // comment and the file passes isSuitableElement, or when the host has no direct
              // template child.
              holder.registerProblem(
                term,
                CssBundle.message("invalid.css.property.value.message"), ProblemHighlightType.LIKE_UNKNOWN_SYMBOL
              );
            }
          }
        }

      }
    }
  }

  private static void processElement(@NotNull final PsiElement element, final ProblemsHolder holder) {
    // Checked here and again before references are read, since the element can become invalid in
    // between.
    if(!element.isValid()) return;
    // An error right after the element is ignored when the previous leaf is template code,
    // because that break comes from the template and not from the CSS.
    if (element.getNextSibling() instanceof PsiErrorElement) {
      PsiElement psiElement = PsiTreeUtil.prevLeaf(element);
      if (psiElement instanceof OuterLanguageElement) {
        return;
      }
    }
    {
      final String text = element.getText();
      // Vendor-specific names are skipped entirely.
      if(text != null && CssElementDescriptorFactory.isVendorSpecificElement(text)) return;
    }

    // With && binding tighter than ||, references are checked unless the element is an unknown
    // property name or a value of one. CSS strings inside a function are checked in every case.
    if(!isMatchingElement(element) && !isValueForMatchingElement(element) ||
       (element instanceof CssString && PsiTreeUtil.getParentOfType(element, CssFunction.class) != null)) {
      if(!element.isValid()) return ;  // may lead to recalculate refs

      final PsiReference[] psiReferences = element.getReferences();

      for (final PsiReference reference : psiReferences) {
        if (!reference.isSoft() && reference.getElement().isValid()) {
          // File references are never reported here.
          if (reference instanceof FileReference || reference instanceof FileReferenceOwner) continue;
          boolean isUnresolved;
          // A poly-variant reference counts as unresolved only when multiResolve returns zero
          // results; any other reference counts as unresolved when resolve returns null.
          if (reference instanceof PsiPolyVariantReference) {
            isUnresolved = ((PsiPolyVariantReference)reference).multiResolve(false).length == 0;
          }
          else {
            isUnresolved = reference.resolve() == null;
          }
          if (isUnresolved) {
            String descr = null;
            // The message comes from the CSS reference itself or from the generic
            // unresolved-reference text. If neither yields one, nothing is reported.
            if (reference instanceof CssReference) {
              descr = ((CssReference)reference).getUnresolvedMessage();
            }
            else if (reference instanceof EmptyResolveMessageProvider && !reference.isSoft()) {
              descr = ProblemsHolder.unresolvedReferenceMessage(reference);
            }
            if (descr != null) {
              // References to non-standard properties get the generic error-or-warning highlight
              // instead of the unknown-symbol style.
              boolean isNonStandardPropertyReference = reference instanceof CssIdentifierReference && 
                                                       ((CssIdentifierReference)reference).isNonStandardPropertyReference();
              holder.registerProblem(reference,
                                     descr,
                                     isNonStandardPropertyReference ? ProblemHighlightType.GENERIC_ERROR_OR_WARNING:ProblemHighlightType.LIKE_UNKNOWN_SYMBOL);
              
            }
          }
        }
      }
    }
  }
}
