package com.intellij.psi.css.inspections;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTestCase;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CssInvalidElementInspectionTest extends CssTestCase {
  private List<String> problems() {
    return Stream.of("pseudo", "px", "Invalid").flatMap(text -> problems(false, text).stream()).toList();
  }

  @Test
  void reportsUnknownPseudoSelectorsFractionalPixelsAndInvalidValues() {
    css("a:hovr { width: 12.5px; color: bluee; margin: 10px auto; background: linear-gradient(red 12.5px, blue); height: 3000000000px }\n" +
        "b::-webkit-scrollbar { display: flex; z-index: 2; color: #fff; border: 1px solid rgb(0,0,0) }\n" +
        "li:nth-chlid(2), a:nott(.b), li:nth-child(2n+1), a:not(.b), p:lang(en) {}");
    assertEquals(List.of("style.css:1:3: Unknown pseudo selector 'hovr' [LIKE_UNKNOWN_SYMBOL]",
                         "style.css:3:4: Unknown pseudo selector 'nth-chlid' [LIKE_UNKNOWN_SYMBOL]",
                         "style.css:3:20: Unknown pseudo selector 'nott' [LIKE_UNKNOWN_SYMBOL]",
                         "style.css:1:17: Value in px should be an integer [LIKE_UNKNOWN_SYMBOL] fixes: Round px value",
                         "style.css:1:113: Value in px should be an integer [LIKE_UNKNOWN_SYMBOL] fixes: Round px value",
                         "style.css:1:32: Invalid CSS property value [LIKE_UNKNOWN_SYMBOL]"), problems());
    assertTrue(fix("1:17", 1).contains("a:hovr { width: 13px;"));
  }

  @Test
  void valuesAreCheckedAgainstTheKindsAndKeywordsOfTheProperty() {
    PsiFile file = css("a { color: red; color: inherit; color: #abc; color: rgba(1,2,3,.5); color: hsl(1,2%,3%); width: 0; width: -10px;" +
                       " width: 10%; width: calc(1px + 2%); font-family: anything; z-index: 2; transition: 1s }" +
                       "b { color: bluee; color: #abcde; color: 5; width: red; width: rgb(1,2,3); z-index: 2.5; z-index: 2px }");
    for (PsiElement declaration : nodes(file, CssElementTypes.CSS_DECLARATION)) {
      CssTerm term = PsiTreeUtil.findChildOfType(declaration, CssTerm.class);
      boolean valid = ((CssDeclaration)declaration).getDescriptor().isValidValue(term);
      assertEquals(declaration.getParent().getParent().getText().startsWith("a"), valid, declaration.getText());
    }
  }
}
