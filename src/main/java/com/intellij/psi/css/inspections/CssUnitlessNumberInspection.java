/*
 * Flags CSS declaration values where a non-zero number lacks a unit that the property requires,
 * and where a zero carries a unit it does not need, offering a quick fix for each. The visitor
 * walks each declaration's value children in order and keeps one flag across iterations: whether a
 * slash has appeared in a font shorthand, so the line-height number after it may stay unitless. A
 * zero with an attached unit token is reported on that token, and RemoveUnitQualifier deletes it
 * inside a write command. A non-zero number with nothing after it is reported on its term, and
 * InsertUnitQualifier opens a live template at the term's end offering the suffixes the property
 * accepts.
 */
package com.intellij.psi.css.inspections;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.CssElementType;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTreeElementFactory;
import com.intellij.psi.css.impl.util.completion.LengthUserLookup;
import com.intellij.psi.xml.XmlToken;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Helps locate grammar errors realted to the absence of the length units after numbers
 */
public class CssUnitlessNumberInspection extends CssBaseInspection {
  @NotNull
  @Override
  public String getDisplayName() {
    return CssBundle.message("css.inspections.unitless.number");
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return "CssUnitlessNumber";
  }

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new CssElementVisitor() {
      public void visitCssDeclaration(final CssDeclaration declaration) {
        CssPropertyDescriptor descriptor = declaration.getDescriptor();
        // Without a descriptor the property is unknown to the CSS model, so nothing can be
        // checked; a property that accepts bare integers needs no check either.
        if (descriptor == null || descriptor.allowsIntegerWithoutSuffix()) {
          return;
        }

        final CssTermList valueElement = declaration.getValue();

        if (valueElement == null) {
          return;
        }

        // Set by a slash in a font value and cleared after the next number term, so only that one
        // number is exempt. For "font: 12px/1.5 serif", 1.5 has no unit sibling, but the flag is
        // set, so no problem is reported.
        boolean isBeforeFontLineHeight = false;
        final boolean fontProperty = "font".equalsIgnoreCase(descriptor.getPropertyName());

        for (PsiElement value : valueElement.getChildren()) {
          final PsiElement firstTermElement = value.getFirstChild();

          // A slash is a leaf token with no first child, so this test must run before the null
          // check below skips the child.
          if (fontProperty && value instanceof XmlToken && CssElementTypes.CSS_SLASH == ((XmlToken)value).getTokenType()) {
            isBeforeFontLineHeight = true;
          }
          if (firstTermElement == null) {
            continue;
          }
          // The term's first child is its leading token; a unit such as "px", if present, is that
          // token's next sibling.
          final PsiElement child = firstTermElement.getFirstChild();

          boolean numberTerm = false;

          if (child instanceof CssTreeElementFactory.CssTokenImpl) {
            numberTerm = ((CssTreeElementFactory.CssTokenImpl)child).getElementType() == CssElementTypes.CSS_NUMBER;
          }

          if (numberTerm) {
            // we have number value
            final boolean zeronessOfTheValue = "0".equals(child.getText());
            // Zero is detected by the exact text "0", so "0.0" or "00" take the non-zero branch.
            final PsiElement nextSibling = child.getNextSibling();
            if (zeronessOfTheValue) {
              // this number is zero
              if (nextSibling != null && !(nextSibling instanceof PsiWhiteSpace)) {
                // but it has unit quailifier
                holder.registerProblem(nextSibling, CssBundle.message("css.redundant.unit.number.message", nextSibling.getText()),
                                       ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                       new RemoveUnitQualifier());
              }
            } else {
              // number value is non-zero, lets check if number with no unit specified is allowed in this context
              if (nextSibling == null && !isBeforeFontLineHeight) {
                // The problem is placed on the whole term, and the fix gets the declaration so it
                // can work out which suffixes the property allows.
                holder.registerProblem(firstTermElement, CssBundle.message("css.unitless.number.message", child.getText()),
                                       ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                       new InsertUnitQualifier(declaration));
              }
            }
            // Cleared only after a number term, so non-number terms between the slash and the
            // number leave the exemption in place.
            isBeforeFontLineHeight = false;
          }
        }
      }
    };
  }

  // removes unit quailifier
  private static class RemoveUnitQualifier implements LocalQuickFix {
    @NotNull
    public String getName() {
      return CssBundle.message("css.redundant.unit.fix.message");
    }

    @NotNull
    public String getFamilyName() {
      return getName();
    }

    public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
      final PsiElement psiElement = descriptor.getPsiElement();
      // The element may have become invalid since highlighting if the file was edited in between.
      if (psiElement == null || !psiElement.isValid()) {
        return;
      }

      // The element is deleted only when it is a CSS element or has a CSS element type.
      if (psiElement instanceof CssElement || psiElement.getNode().getElementType() instanceof CssElementType) {
        new WriteCommandAction(project, psiElement.getContainingFile()) {
          protected void run(Result result) throws Throwable {
            psiElement.delete();
          }
        }.execute();
      }
    }

  }

  // inserts unit quailifier
  private static class InsertUnitQualifier implements LocalQuickFix {

    /**
     * Stays empty when the declaration has no descriptor, so the template then offers no lookup
     * items.
     */
    private Object[] mySuffixVariants = ArrayUtil.EMPTY_OBJECT_ARRAY;

    public InsertUnitQualifier(CssDeclaration declaration) {
      CssPropertyDescriptor descriptor = declaration.getDescriptor();
      if (descriptor != null) {
        final String[] lengthSuffixes = LengthUserLookup.LENGTH_SUFFIXES;
        // One slot per length suffix when lengths are allowed, plus one slot for "%". With three
        // length suffixes and both kinds allowed, the array has four slots: the suffixes fill 0 to
        // 2 and "%" goes in 3.
        mySuffixVariants = new Object[
          (descriptor.allowsLengthes() ? lengthSuffixes.length : 0) +
            (descriptor.allowsPercentages() ? 1 : 0)
          ];
        if (descriptor.allowsLengthes()) {
          System.arraycopy(lengthSuffixes, 0, mySuffixVariants, 0, lengthSuffixes.length);
        }
        if (descriptor.allowsPercentages()) {
          // "%" takes the last slot; when lengths are not allowed, the array has one slot, and
          // that slot is index 0.
          mySuffixVariants[mySuffixVariants.length - 1] = "%";
        }
      }
    }

    @NotNull
    public String getName() {
      return CssBundle.message("css.unitless.number.fix.message");
    }

    @NotNull
    public String getFamilyName() {
      return getName();
    }

    public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
      final TemplateManager templateManager = TemplateManager.getInstance(project);
      final Template template = templateManager.createTemplate("", "");
      final TextResult defaultText = new TextResult("px");
      final Expression expression = new Expression() {
        // Built once per fix application. Entries that are already lookup elements are kept, and
        // strings are wrapped.
        LookupElement[] lookupItems = new LookupElement[mySuffixVariants.length];

        {
          int i = 0;
          for (Object o : mySuffixVariants) {
            lookupItems[i++] = o instanceof LookupElement ? (LookupElement)o : LookupElementBuilder.create((String)o);
          }
        }

        public com.intellij.codeInsight.template.Result calculateResult(ExpressionContext context) {
          // The default is "px" whatever suffixes the property allows.
          return defaultText;
        }

        public com.intellij.codeInsight.template.Result calculateQuickResult(ExpressionContext context) {
          return null;
        }

        public LookupElement[] calculateLookupItems(ExpressionContext context) {
          return lookupItems;
        }
      };
      // The same expression serves as the value and the default. Stopping at the variable lets the
      // user pick from the lookup list.
      template.addVariable("name", expression, expression, true);

      final FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);

      final PsiElement element = descriptor.getPsiElement();
      final PsiFile psiFile = element.getContainingFile();
      if (psiFile != null) {
        // The caret is placed at the end offset of the unitless term, so the template inserts the
        // unit directly after the number. The editor is opened without requesting focus.
        final Editor editor = fileEditorManager.openTextEditor(new OpenFileDescriptor(project, psiFile.getVirtualFile(), element.getTextRange().getEndOffset()), false);
        new WriteCommandAction(project, descriptor.getPsiElement().getContainingFile()) {
          protected void run(Result result) throws Throwable {
            // The template is started inside a write command because inserting it changes the
            // document.
            templateManager.startTemplate(editor, template);
          }
        }.execute();

      }
    }

  }
}
