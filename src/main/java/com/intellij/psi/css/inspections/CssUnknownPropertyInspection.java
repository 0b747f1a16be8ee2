/*
 * Reports CSS declarations that have no descriptor, skipping any whose name element is not in the
 * CSS language or whose subtree holds parse errors. The visitor from buildVisitor reads three
 * option fields: the vendor-ignore flag, the custom-enabled flag and the custom name list. The
 * options panel's listeners, addCustomPropertyName and the vendor quick fix (through the
 * inspection profile) write those same fields. A vendor-prefixed name is judged by its postfix
 * when that postfix is non-empty. Any other name is reported unless it is an enabled custom
 * property or "src" inside a font face, and each report collects local fixes plus fixes from every
 * registered descriptor provider.
 */
package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.InspectionProfile;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.JDOMExternalizableStringList;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.impl.util.table.CssElementDescriptorFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.FieldPanel;
import com.intellij.util.Consumer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssUnknownPropertyInspection extends CssBaseInspection {
    private static final Logger LOG = Logger.getInstance("com.intellij.psi.css.inspections.CssUnknownPropertyInspection");

    @NonNls public static final String SHORT_NAME = "CssUnknownProperty";
    /**
     * The quick fix uses this key with modifyToolSettings to find and change this inspection's
     * settings in a profile.
     */
    @NonNls public static final Key<CssUnknownPropertyInspection> SHORT_NAME_KEY = Key.create(SHORT_NAME);

    public boolean myCustomPropertiesEnabled;
    public boolean myIgnoreVendorSpecificProperties;
    /**
     * Entries are stored lowercased by reparseProperties and addCustomPropertyName, and
     * isCustomProperty relies on that because it lowercases only its argument. reparseProperties
     * replaces this object, so a list taken earlier from getCustomPropertiesList stops seeing
     * later edits.
     */
    public JDOMExternalizableStringList myCustomPropertiesList = new JDOMExternalizableStringList();

    /**
     * Kept as fields so the action listeners can read the current selection when clicked.
     */
    private JCheckBox myIgnoreVendorSpecificPropertiesCheckBox;
    private JCheckBox myCheckBox;

    @Nls
    @NotNull
    public String getDisplayName() {
        return CssBundle.message("css.inspections.unknown.property");
    }

    @NotNull
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
        return new UnknownPropertyVisitor(holder);
    }

    @Nullable
    public JComponent createOptionsPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        final FieldPanel additionalAttributesPanel = new FieldPanel(null, CssBundle.message("css.inspections.custom.properties.title"), null, null);

        // Every edit re-parses the whole trimmed text, so the list always mirrors the field's full
        // contents rather than being updated incrementally.
        additionalAttributesPanel.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
            protected void textChanged(DocumentEvent documentEvent) {
                Document document = documentEvent.getDocument();
                try {
                    String value = document.getText(0, document.getLength());

                    if (value != null) {
                        reparseProperties(value.trim());
                    }
                } catch (BadLocationException e) {
                    // Reading from 0 to getLength stays inside the document, so this is only
                    // logged.
                    LOG.error(e);
                }
            }
        });

        myIgnoreVendorSpecificPropertiesCheckBox = new JCheckBox(CssBundle.message("css.inspections.vendor.specific.checkbox.label"));
        myIgnoreVendorSpecificPropertiesCheckBox.setSelected(myIgnoreVendorSpecificProperties);
        myIgnoreVendorSpecificPropertiesCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean checked = myIgnoreVendorSpecificPropertiesCheckBox.isSelected();

                if (checked != myIgnoreVendorSpecificProperties) {
                    myIgnoreVendorSpecificProperties = checked;
                }
            }
        });


        myCheckBox = new JCheckBox(CssBundle.message("css.inspections.custom.checkbox.label"));
        myCheckBox.setSelected(myCustomPropertiesEnabled);
        myCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean checked = myCheckBox.isSelected();

                // Toggling the custom checkbox also enables or disables the text field, matching
                // the initial state set below.
                if (checked != myCustomPropertiesEnabled) {
                    myCustomPropertiesEnabled = checked;
                    additionalAttributesPanel.setEnabled(myCustomPropertiesEnabled);
                }
            }
        });

        panel.add(myIgnoreVendorSpecificPropertiesCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,5,0), 0, 0));
        panel.add(myCheckBox, new GridBagConstraints(0, 1, 1, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,5,0), 0, 0));
        // The 30-pixel left inset indents the field under the custom checkbox. This is the only
        // row with vertical weight 1.0, so it takes any extra height.
        panel.add(additionalAttributesPanel, new GridBagConstraints(0, 2, 1, 1, 1.0d, 1.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,30,0,0), 0, 0));

        additionalAttributesPanel.setEnabled(myCustomPropertiesEnabled);
        additionalAttributesPanel.setText(createPropertiesString());
        return panel;
    }

    /**
     * Joins entries with commas and no spaces, e.g. ["foo","bar"] gives "foo,bar"; an empty list
     * gives "".
     */
    private String createPropertiesString() {
        StringBuilder buffer = new StringBuilder();

        for (String property : myCustomPropertiesList) {
            if (buffer.length() == 0) {
                buffer.append(property);
            } else {
                buffer.append(',');
                buffer.append(property);
            }
        }
        return buffer.toString();
    }

    /**
     * Lowercasing the argument makes the match case-insensitive, e.g. "My-Prop" matches a stored
     * "my-prop".
     */
    public boolean isCustomProperty(@NotNull String name) {
        return myCustomPropertiesList.contains(name.toLowerCase());
    }

    public boolean isIgnoreVendorSpecificProperties() {
        return myIgnoreVendorSpecificProperties;
    }

    public boolean isCustomPropertiesEnabled() {
        return myCustomPropertiesEnabled;
    }

    public JDOMExternalizableStringList getCustomPropertiesList() {
        return myCustomPropertiesList;
    }

    /**
     * StringTokenizer skips empty runs between delimiters, so "Foo,,bar" yields ["foo","bar"]. A
     * blank token such as the middle of "a, ,b" is trimmed to an empty entry.
     */
    private void reparseProperties(@NotNull String value) {
        myCustomPropertiesList = new JDOMExternalizableStringList();
        StringTokenizer tokenizer = new StringTokenizer(value, ",");

        while(tokenizer.hasMoreTokens()) {
            myCustomPropertiesList.add(tokenizer.nextToken().toLowerCase().trim());
        }
    }

    /**
     * Adds the normalized name only if absent, so repeated calls do not duplicate it. It also
     * turns custom properties on, so the name takes effect immediately.
     */
    public void addCustomPropertyName(@NotNull String newValue) {
        String name = newValue.trim().toLowerCase();

        if (!isCustomProperty(name)) {
            myCustomPropertiesList.add(name);
        }
        if (!isCustomPropertiesEnabled()) {
            myCustomPropertiesEnabled = true;
        }
    }

    /**
     * Applying this fix sets the vendor-ignore flag on the profile's settings for the element
     * rather than on this instance. That silences every vendor-prefixed report covered by that
     * profile.
     */
    private static class CssIgnoreVendorSpecificPropertiesQuickFix implements LocalQuickFix {
        @NotNull
        public String getName() {
            return CssBundle.message("css.unknown.vendor.property.fix.name");
        }

        @NotNull
        public String getFamilyName() {
            return getName();
        }

        public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
            final PsiElement element = descriptor.getPsiElement();
            InspectionProfile profile = InspectionProjectProfileManager.getInstance(project).getInspectionProfile();

            profile.modifyToolSettings(SHORT_NAME_KEY, element, new Consumer<CssUnknownPropertyInspection>() {
                public void consume(CssUnknownPropertyInspection inspection) {
                    inspection.myIgnoreVendorSpecificProperties = true;
                }
            });
        }
    }

    private class UnknownPropertyVisitor extends CssElementVisitor {
        private final ProblemsHolder myHolder;

        public UnknownPropertyVisitor(final ProblemsHolder holder) {
            myHolder = holder;
        }

        /**
         * The checks run in order: known descriptor, non-CSS or missing name element, then error
         * elements. This keeps the lookup and fix building below to real, well-formed unknown
         * declarations.
         */
        public void visitCssDeclaration(final CssDeclaration item) {
            if (item.getDescriptor() != null) return;

            PsiElement propertyName = item.getPropertyNameElement();

            if (propertyName == null || !propertyName.getLanguage().isKindOf(CSSLanguage.INSTANCE)) return;

            if (PsiTreeUtil.hasErrorElements(item)) return;

            String name = CssDescriptorsUtil.getCanonicalPropertyName(item);
            boolean addProblem = false;
            List<LocalQuickFix> fixes = new ArrayList<LocalQuickFix>();

            // For a vendor-prefixed name, the report starts as pending with the ignore fix. If the
            // postfix is non-empty and is a listed custom property (with the list enabled), the
            // report is cancelled. If the postfix is empty, the report stays with only the ignore
            // fix plus provider fixes.
            if (CssElementDescriptorFactory.isVendorSpecificElement(name)) {
                if (!isIgnoreVendorSpecificProperties()) {
                    fixes.add(new CssIgnoreVendorSpecificPropertiesQuickFix());
                    addProblem = true;

                    String realName = CssElementDescriptorFactory.getVendorSpecificElementPostfix(name);

                    if (StringUtil.isNotEmpty(realName)) {
                        if (isReallyUnknownProperty(item, realName)) {
                            addProblem = true;
                            fixes.add(new CssUnknownPropertyIntentionAction(realName));
                            // From here the postfix replaces the name, so the message and provider
                            // fixes use it instead of the prefixed form.
                            name = realName;
                        } else {
                            addProblem = false;
                        }
                    }
                }
            } else if (isReallyUnknownProperty(item, name)) {
                addProblem = true;
                fixes.add(new CssUnknownPropertyIntentionAction(name));
            }

            if (addProblem) {
                // Providers are asked for fixes only once a problem will be reported.
                for (CssElementDescriptorProvider provider : CssElementDescriptorProvider.EP_NAME.getExtensions()) {
                    final LocalQuickFix[] ps = provider.getQuickFixesForUnknownProperty(name, item, myHolder.isOnTheFly());
                    fixes.addAll(Arrays.asList(ps));
                }

                myHolder.registerProblem(
                        propertyName,
                        CssBundle.message("css.inspections.unknown.message", name),
                        ProblemHighlightType.LIKE_UNKNOWN_SYMBOL,
                        fixes.toArray(new LocalQuickFix[fixes.size()])
                );
            }
        }

        private boolean isReallyUnknownProperty(final CssDeclaration item, final String name) {
            // A name is unknown unless custom properties are enabled and list it, or the name is
            // exempted by isToIgnore.
            return !(isCustomPropertiesEnabled() && isCustomProperty(name)) && !isToIgnore(name, item);
        }

        private boolean isToIgnore(String name, final CssDeclaration decl) {
            // "src" is a valid descriptor inside a font-face rule, so it is exempt there. The
            // comparison is case-sensitive.
            if (name != null && decl != null && name.equals("src") && CssUtil.isInsideFontFace(decl)) return true;
            return false;
        }
    }
}
