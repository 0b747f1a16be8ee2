/*
 * Flags type selectors that name a tag which CssDescriptorsUtil does not accept for the selector.
 * The tag name is the simple selector's text cut at the first '[', ':' or ']'. The visitor then
 * descends to the child element whose text is exactly that name and reports it as an error. Quick
 * fixes from every registered descriptor provider are offered, followed by replacing the tag with
 * an id or a class selector.
 */
package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class CssInvalidHtmlTagReferenceInspection extends CssBaseInspection {

    @Nls
    @NotNull
    @Override
    public String getDisplayName() {
        return CssBundle.message("invalid.css.selector");
    }

    @NotNull
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
        return new UnknownTagVisitor(holder);
    }

    private static class UnknownTagVisitor extends CssElementVisitor {
        /**
         * The holder passed to buildVisitor; problems are registered on it, and its on-the-fly
         * flag is passed to the providers.
         */
        private final ProblemsHolder myHolder;

        public UnknownTagVisitor(final ProblemsHolder holder) {
            myHolder = holder;
        }

        /**
         * Empty on purpose: all checks are made per simple selector.
         */
        public void visitCssSelector(CssSelector selector) {
        }

        public void visitCssSimpleSelector(CssSimpleSelector selector) {

            // Get simple tagName
            String tagName = selector.getText();
            // Class and id selectors carry no tag name and are skipped.
            if (tagName.startsWith(".") || tagName.startsWith("#")) return;
            // The earliest of these characters ends the tag name: "a:hover" gives "a" and
            // "input[type=text]" gives "input". With none present, the whole text is kept.
            char[] separators = {'[', ':', ']'};
            int pos = tagName.length();
            for (char separator : separators) {
                int index = tagName.indexOf(separator);
                if (index != -1) {
                    pos = Math.min(pos, index);
                }
            }
            tagName = tagName.substring(0, pos).trim();

            // A selector such as "[title]" cuts to an empty name and is skipped, as is a name with
            // characters CssUtil treats as strange.
            if (CssUtil.containsStrangeCharacter(tagName)) return;
            if (tagName.isEmpty()) return;

            // Visit unknown tag names
            PsiElement element = selector;
            // Descends to the element whose text is exactly the tag name, so only the tag gets
            // highlighted. At each level the first child containing the name wins. The loop stops
            // when no child contains it.
            while (!element.getText().equals(tagName)) {
                boolean added = false;
                for (PsiElement child : element.getChildren()) {
                    if (child.getText().contains(tagName)) {
                        element = child;
                        added = true;
                        break;
                    }
                }
                if (!added) break;
            }
            // The text-length test keeps an empty element from being highlighted.
            if (element.getTextLength() > 0 && !CssDescriptorsUtil.isPossibleSelector(tagName, selector)) {
                String message = CssBundle.message("css.selector.matches.unknown.element", tagName);

                // Register problem
                List<LocalQuickFix> quickFixes = new ArrayList<LocalQuickFix>();
                // Provider fixes come first, in extension order, and the id and class replacements
                // are always appended after them.
                for (CssElementDescriptorProvider descriptorProvider : CssElementDescriptorProvider.EP_NAME.getExtensions()) {
                    LocalQuickFix[] simpleQuickFixes = descriptorProvider.getQuickFixesForUnknownSimpleSelector(tagName, selector, myHolder.isOnTheFly());
                    quickFixes.addAll(Arrays.asList(simpleQuickFixes));
                }
                quickFixes.add(new CssReplaceHtmlTagReferenceWithIdIntentionAction(tagName));
                quickFixes.add(new CssReplaceHtmlTagReferenceWithClassIntentionAction(tagName));
                myHolder.registerProblem(
                        element,
                        message,
                        ProblemHighlightType.ERROR,
                        quickFixes.toArray(new LocalQuickFix[quickFixes.size()])
                );
            }
        }
    }

}
