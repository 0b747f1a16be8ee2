/*
 * Reports CSS class selectors, and id selectors when checkIds allows, that no search finds in use,
 * each with a removal fix. visitFile decides whether the file qualifies, works out whether ids are
 * checked, and then walks the file with MyRecursiveElementVisitor. The walker searches the
 * top-level file when running on the fly and the whole project otherwise.
 */
package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.CssFile;
import com.intellij.psi.css.CssIdSelector;
import com.intellij.psi.css.CssMediumList;
import com.intellij.psi.css.CssSupportLoader;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.usages.CssSearchHelper;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;

class CssUnusedSymbolVisitor extends PsiElementVisitor {
    private final ProblemsHolder myHolder;
    private final boolean myOnTheFly;

    public CssUnusedSymbolVisitor(final ProblemsHolder holder, final boolean onTheFly) {
        myHolder = holder;
        myOnTheFly = onTheFly;
    }

    public void visitFile(PsiFile file) {
        final InjectedLanguageManager injectedManager = InjectedLanguageManager.getInstance(file.getProject());
        boolean embeddedCss = injectedManager.isInjectedFragment(file);
        boolean nonTrivialInjection = embeddedCss && file.textContains('\n');

        // A file qualifies if it is a non-CSS file that supports embedded CSS. A CssFile qualifies
        // if it is an injected fragment containing a newline, or if it is a standalone file
        // checked in batch mode. So single-line injections are never checked, and standalone CSS
        // files are skipped on the fly.
        if ((CssSupportLoader.isInFileThatSupportsEmbeddedCss(file) && !(file instanceof CssFile)) ||
            (file instanceof CssFile && (nonTrivialInjection || (!myOnTheFly && !embeddedCss)))) {

            final CssElementDescriptorProvider descriptorProvider = CssDescriptorsUtil.findDescriptorProvider(file);
            // Ids are checked when no descriptor provider is found or when the provider supplies
            // classic CSS.
            final boolean checkIds = descriptorProvider == null || descriptorProvider.providesClassicCss();

            file.accept(new MyRecursiveElementVisitor(myHolder, myOnTheFly, file, checkIds));
        }
    }

    private static class MyRecursiveElementVisitor extends PsiRecursiveElementWalkingVisitor {
        private final ProblemsHolder myHolder;
        private final boolean myOnTheFly;
        private final PsiFile myFile;
        private final boolean myCheckIds;

        public MyRecursiveElementVisitor(final ProblemsHolder holder, final boolean onTheFly, final PsiFile file, final boolean checkIds) {
            super(false);
            myHolder = holder;
            myOnTheFly = onTheFly;
            myFile = file;
            myCheckIds = checkIds;
        }

        @Override
        public void visitElement(final PsiElement element) {
            // Called for each element, so a long walk stops promptly when the run is cancelled.
            ProgressManager.checkCanceled();
            
            if (element instanceof CssClass || (element instanceof CssIdSelector && myCheckIds)) {
                PsiElement simpleElement = element.getParent().getParent();
                PsiElement selectorList = simpleElement.getParent();

                // The search runs only when the element's grandparent is the last child of its own
                // parent. Elements that fail this test are not reported, but their children are
                // still walked.
                if (selectorList.getLastChild() == simpleElement) {
                    String elText = element.getText();

                    if (!elText.isEmpty()) {
                        CssMediumList parent = CssUtil.getMediumList(element);

                        // Selectors inside a media list that is not screen are neither reported
                        // nor descended into, because this return skips the super call below.
                        if (parent != null && !parent.isScreen()) {
                            return;
                        }

                        // On the fly, the scope is the top-level file that holds this possibly
                        // injected file. In batch mode, it is the whole project, so usages in
                        // other files count.
                        boolean inUse = CssSearchHelper.isClassOrIdUsed(
                                element,
                                myOnTheFly ? new LocalSearchScope(InjectedLanguageManager.getInstance(myFile.getProject()).getTopLevelFile(myFile))
                                        : GlobalSearchScope.projectScope(element.getProject())
                        );

                        if (!inUse) {
                            // The cast relies on CssClass and CssIdSelector being named elements.
                            // A null name suppresses the report.
                            String name = ((PsiNamedElement)element).getName();

                            if (name != null) {
                                myHolder.registerProblem(
                                        element,
                                        CssBundle.message("css.inspections.unused.symbol.text", name),
                                        ProblemHighlightType.LIKE_UNUSED_SYMBOL,
                                        new LocalQuickFix[]{new RemoveUnusedSymbolIntentionAction(name)}
                                );
                            }
                        }
                    }
                }
            }

            // Continues the walk into children; this runs for every element except those cut off
            // by the media-list return.
            super.visitElement(element);
        }
    }
}
