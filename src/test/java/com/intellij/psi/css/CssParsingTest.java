/*
 * Tests of the CSS parser. Each test builds a style sheet through CssTestCase.css and inspects the
 * tree with nodes, which collects nodes of one element type in document order, and texts. The
 * checks cover imports, media blocks, selectors, declarations, page blocks, error recovery and how
 * signs and units attach to numbers.
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.junit.jupiter.api.Test;

import static com.intellij.psi.css.impl.CssElementTypes.*;
import static org.junit.jupiter.api.Assertions.*;

class CssParsingTest extends CssTestCase {
  @Test
  void parsesAStyleSheetIntoItsTree() {
    PsiFile file = css("@import url(\"a.css\") screen;\n" +
                       "@media print { a:hover, .x > #y::before { color: red !important; margin: -5px 10% } }\n" +
                       "@font-face { src: url(x.ttf) }\n" +
                       "div { width: expression(document.body.clientWidth > 10 ? 1 : 2); }\n");
    PsiElement anImport = nodes(file, CSS_IMPORT).get(0);
    assertEquals(CSS_IMPORT_LIST, anImport.getParent().getNode().getElementType());
    assertEquals("url(\"a.css\")", PsiTreeUtil.getChildOfType(anImport, CssUri.class).getText());
    assertEquals("screen", PsiTreeUtil.getChildOfType(anImport, CssMediumList.class).getText());

    PsiElement media = nodes(file, CSS_MEDIA).get(0);
    PsiElement selectorList = nodes(media, CSS_SELECTOR_LIST).get(0);
    assertEquals(List.of("a:hover", ".x > #y::before"), texts(nodes(selectorList, CSS_SELECTOR)));
    assertEquals(List.of("hover"), texts(nodes(nodes(media, CSS_PSEUDO_CLASS).get(0), CSS_IDENT)));
    assertEquals(List.of("before"), texts(nodes(nodes(media, CSS_PSEUDO_ELEMENT).get(0), CSS_IDENT)));

    List<PsiElement> declarations = nodes(media, CSS_DECLARATION);
    assertEquals(CSS_IMPORTANT, declarations.get(0).getLastChild().getNode().getElementType());
    List<PsiElement> terms = nodes(declarations.get(1), CSS_TERM);
    assertEquals(List.of("-5px", "10%"), texts(terms));
    // The number term holds only digits and unit, while the minus sign stays in the enclosing
    // term, so the term '-5px' has the number child '5px'.
    assertEquals("5px", nodes(terms.get(0), CSS_NUMBER_TERM).get(0).getText());

    assertEquals(1, nodes(file, CSS_FONTFACE).size());
    CssExpression expression = PsiTreeUtil.findChildOfType(file, CssExpression.class);
    // The value node spans the whole call, so the '>', '?' and ':' inside it split neither the
    // value nor the declaration.
    assertEquals("expression(document.body.clientWidth > 10 ? 1 : 2)", expression.getValueNode().getText());
    assertFalse(PsiTreeUtil.hasErrorElements(file));
  }

  @Test
  void anExpressionRightBeforeTheClosingBraceEndsTheBlock() {
    // The closing brace right after expression(...), with no semicolon, must end the first block;
    // otherwise b would land in a's block and only one selector list would appear.
    PsiFile file = css("a { width: expression(x > 8 ? \"8px\" : \"auto\") }\nb { color: red }");
    assertEquals(List.of("a", "b"), texts(nodes(file, CSS_SELECTOR_LIST)));
    assertEquals(List.of("color: red"), texts(nodes(nodes(file, CSS_RULESET).get(1), CSS_DECLARATION)));
    assertFalse(PsiTreeUtil.hasErrorElements(file));
  }

  @Test
  void reportsReadableErrorsAndParsesTheRest() {
    PsiFile file = css("a { color: ; }\nb { color red }\nc { margin: 1px }");
    List<String> errors = nodes(file, com.intellij.psi.TokenType.ERROR_ELEMENT).stream()
      .map(e -> ((PsiErrorElement)e).getErrorDescription()).toList();
    // 'color: ;' yields 'a term expected' and 'color red' yields ''':' expected''. The third
    // ruleset has no errors, so each error stays inside its own block.
    assertEquals(List.of("a term expected", "':' expected"), errors);
    assertFalse(PsiTreeUtil.hasErrorElements(nodes(file, CSS_RULESET).get(2)));
  }

  @Test
  void blocksAreParsedFromTheirOwnTextOnAccess() {
    PsiFile file = css("@page :first { margin: 1in; @top-left { content: \"x\" } }");
    PsiElement pageBlock = nodes(file, CSS_PAGE_BLOCK).get(0);
    assertEquals(CSS_LBRACE, pageBlock.getFirstChild().getNode().getElementType());
    assertEquals(CSS_RBRACE, pageBlock.getLastChild().getNode().getElementType());
    assertEquals(List.of("@top-left { content: \"x\" }"), texts(nodes(pageBlock, CSS_PAGE_MARGIN_RULE)));
    assertEquals(List.of("margin: 1in", "content: \"x\""), texts(nodes(pageBlock, CSS_DECLARATION)));
  }

  @Test
  void recoversAfterAMissingClosingBrace() {
    // Even with a's '}' missing, the block of .b is parsed on its own as '{ color: blue }' with no
    // errors.
    PsiFile file = css("a { color: red\n.b { color: blue }");
    assertTrue(nodes(file, com.intellij.psi.TokenType.ERROR_ELEMENT).stream()
                 .anyMatch(e -> ((PsiErrorElement)e).getErrorDescription().equals("'}' expected")));
    PsiElement last = nodes(file, CSS_DECLARATION_BLOCK).get(1);
    assertEquals("{ color: blue }", last.getText());
    assertFalse(PsiTreeUtil.hasErrorElements(last));
  }

  @Test
  void signsAndUnitsJoinANumberOnlyWhenAdjacent() {
    // A space splits '- 5' into the terms '-' and '5', and '10 px' into '10' and 'px'; the
    // adjacent '-5' and '10px' each stay one term, and '-5' adds '5' to the number terms.
    PsiFile file = css("a { margin: - 5 -5 10 px 10px }");
    assertEquals(List.of("-", "5", "-5", "10", "px", "10px"), texts(nodes(file, CSS_TERM)));
    assertEquals(List.of("5", "5", "10", "10px"), texts(nodes(file, CSS_NUMBER_TERM)));
  }
}
