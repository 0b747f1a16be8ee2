/*
 * Maps CSS tokens to editor color keys. The highlighting lexer wraps CssLexer and passes its token
 * bounds through unchanged. It rewrites some identifiers, hashes, function tokens and units into
 * private types, which tell selectors, at-rule preludes, property names and values apart.
 * getTokenHighlights then looks each type up in KEYS. Position is state kept across advance calls,
 * so tokens must be read in order from start.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.css.impl.CssElementType;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.parsing.CssLexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;

public class CssHighlighter implements SyntaxHighlighter {
  public static final TextAttributesKey CSS_COMMENT = createTextAttributesKey("CSS.COMMENT");
  public static final TextAttributesKey CSS_IDENT = createTextAttributesKey("CSS.IDENT");
  public static final TextAttributesKey CSS_PROPERTY_NAME = createTextAttributesKey("CSS.PROPERTY_NAME");
  public static final TextAttributesKey CSS_PROPERTY_VALUE = createTextAttributesKey("CSS.PROPERTY_VALUE");
  public static final TextAttributesKey CSS_TAG_NAME = createTextAttributesKey("CSS.TAG_NAME");
  public static final TextAttributesKey CSS_KEYWORD = createTextAttributesKey("CSS.KEYWORD");
  public static final TextAttributesKey CSS_IMPORTANT = createTextAttributesKey("CSS.IMPORTANT");
  public static final TextAttributesKey CSS_STRING = createTextAttributesKey("CSS.STRING");
  public static final TextAttributesKey CSS_NUMBER = createTextAttributesKey("CSS.NUMBER");
  public static final TextAttributesKey CSS_FUNCTION = createTextAttributesKey("CSS.FUNCTION");
  public static final TextAttributesKey CSS_URL = createTextAttributesKey("CSS.URL");
  public static final TextAttributesKey CSS_COLOR = createTextAttributesKey("CSS.COLOR");
  public static final TextAttributesKey CSS_PSEUDO = createTextAttributesKey("CSS.PSEUDO");
  public static final TextAttributesKey CSS_ID_SELECTOR = createTextAttributesKey("CSS.ID_SELECTOR");
  public static final TextAttributesKey CSS_UNICODE_RANGE = createTextAttributesKey("CSS.UNICODE_RANGE");

  // Token types that only the highlighting lexer yields, for identifiers and hashes whose key
  // depends on where they stand.
  private static final IElementType PROPERTY_NAME = new CssElementType("CSS_HIGHLIGHT_PROPERTY_NAME");
  private static final IElementType PROPERTY_VALUE = new CssElementType("CSS_HIGHLIGHT_PROPERTY_VALUE");
  private static final IElementType TAG_NAME = new CssElementType("CSS_HIGHLIGHT_TAG_NAME");
  private static final IElementType PSEUDO = new CssElementType("CSS_HIGHLIGHT_PSEUDO");
  private static final IElementType ID_SELECTOR = new CssElementType("CSS_HIGHLIGHT_ID_SELECTOR");
  private static final IElementType COLOR = new CssElementType("CSS_HIGHLIGHT_COLOR");

  /**
   * Every at-rule keyword token. Each gets CSS_KEYWORD, and in the highlighting lexer each one
   * opens an at-rule prelude.
   */
  private static final IElementType[] AT_RULE_TYPES = {
    CssElementTypes.CSS_IMPORT_SYM, CssElementTypes.CSS_MEDIA_SYM, CssElementTypes.CSS_PAGE_SYM,
    CssElementTypes.CSS_FONTFACE_SYM, CssElementTypes.CSS_CHARSET_SYM, CssElementTypes.CSS_NAMESPACE_SYM,
    CssElementTypes.CSS_KEYFRAMES_SYM, CssElementTypes.CSS_SUPPORTS_SYM, CssElementTypes.CSS_VIEWPORT_SYM,
    CssElementTypes.CSS_DOCUMENT_SYM, CssElementTypes.CSS_REGION_SYM, CssElementTypes.CSS_PAGE_MARGIN_SYM,
    CssElementTypes.CSS_ATKEYWORD
  };

  /**
   * Token type to key. Types not in the map get no key, such as whitespace, braces, and CSS_HASH
   * outside selectors and values.
   */
  private static final Map<IElementType, TextAttributesKey> KEYS = new HashMap<IElementType, TextAttributesKey>();

  static {
    KEYS.put(CssElementTypes.CSS_COMMENT, CSS_COMMENT);
    KEYS.put(CssElementTypes.CSS_IDENT, CSS_IDENT);
    KEYS.put(PROPERTY_NAME, CSS_PROPERTY_NAME);
    KEYS.put(PROPERTY_VALUE, CSS_PROPERTY_VALUE);
    KEYS.put(TAG_NAME, CSS_TAG_NAME);
    for (IElementType type : AT_RULE_TYPES) {
      KEYS.put(type, CSS_KEYWORD);
    }
    KEYS.put(CssElementTypes.CSS_IMPORTANT, CSS_IMPORTANT);
    KEYS.put(CssElementTypes.CSS_STRING_TOKEN, CSS_STRING);
    KEYS.put(CssElementTypes.CSS_NUMBER, CSS_NUMBER);
    // A unit identifier right after a number is rewritten to CSS_NUMBER by the lexer, so "10px"
    // and "50%" are colored as one number.
    KEYS.put(CssElementTypes.CSS_PERCENT, CSS_NUMBER);
    KEYS.put(CssElementTypes.CSS_FUNCTION_TOKEN, CSS_FUNCTION);
    KEYS.put(CssElementTypes.CSS_URI_START, CSS_FUNCTION);
    KEYS.put(CssElementTypes.CSS_EXPRESSION, CSS_FUNCTION);
    KEYS.put(CssElementTypes.CSS_URL, CSS_URL);
    KEYS.put(COLOR, CSS_COLOR);
    KEYS.put(PSEUDO, CSS_PSEUDO);
    KEYS.put(ID_SELECTOR, CSS_ID_SELECTOR);
    KEYS.put(CssElementTypes.CSS_UNICODE_RANGE, CSS_UNICODE_RANGE);
  }

  public Lexer getHighlightingLexer() {
    return new HighlightingLexer();
  }

  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    TextAttributesKey key = KEYS.get(tokenType);
    // Unmapped types get an empty array, never null.
    return key == null ? new TextAttributesKey[0] : new TextAttributesKey[]{key};
  }

  /**
   * Wraps the CSS lexer and follows the statements and blocks of the text to tell selectors,
   * at-rule preludes, property names and property values apart.
   */
  private static class HighlightingLexer implements Lexer {
    /**
     * Where the current statement stands. SELECTOR is the starting place and the case for rules;
     * AT_RULE covers an at-rule prelude; PROPERTY holds before a declaration's ':' and VALUE after
     * it.
     */
    private static final int SELECTOR = 0;
    private static final int AT_RULE = 1;
    private static final int PROPERTY = 2;
    private static final int VALUE = 3;

    private static final TokenSet AT_RULES = TokenSet.create(AT_RULE_TYPES);
    private static final TokenSet RULE_BLOCK_AT_RULES = TokenSet.create(CssElementTypes.CSS_MEDIA_SYM,
      CssElementTypes.CSS_SUPPORTS_SYM, CssElementTypes.CSS_DOCUMENT_SYM, CssElementTypes.CSS_KEYFRAMES_SYM,
      CssElementTypes.CSS_REGION_SYM);

    private final CssLexer myLexer = new CssLexer();
    private CharSequence myBuffer;
    private int myEnd;
    // One entry per open '{': true when the block holds declarations, false when it holds rules.
    private final Deque<Boolean> myBlocks = new ArrayDeque<Boolean>();
    private boolean myStatementStart;
    private int myPosition;
    // Whether the '{' ending the current statement opens a block of rules, as after @media.
    private boolean myOpensRuleBlock;
    // Open '(' and '[' in the current statement.
    private int myNesting;
    private IElementType myPrevious;
    private IElementType myType;

    /**
     * The tracking always restarts at top level, with an empty block stack and SELECTOR, whatever
     * startOffset and initialState are. myNesting and myOpensRuleBlock are set when the first real
     * token is classified, because myStatementStart is true.
     */
    public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
      myBuffer = buffer;
      myEnd = endOffset;
      myBlocks.clear();
      myStatementStart = true;
      myPosition = SELECTOR;
      myPrevious = null;
      myLexer.start(buffer, startOffset, endOffset, initialState);
      // The first token is classified here because getTokenType must return the rewritten type
      // before any advance.
      myType = classify(myLexer.getTokenType());
    }

    public IElementType getTokenType() {
      return myType;
    }

    public int getTokenStart() {
      return myLexer.getTokenStart();
    }

    public int getTokenEnd() {
      return myLexer.getTokenEnd();
    }

    public void advance() {
      // myPrevious is the raw type of the token just left, whitespace included. So in ": hover" or
      // "10 px" the space means the name is neither a pseudo nor a unit.
      myPrevious = myLexer.getTokenType();
      myLexer.advance();
      myType = classify(myLexer.getTokenType());
    }

    /**
     * Updates the position state from each token and returns the type to color. It has to see
     * every token exactly once, in order.
     */
    private IElementType classify(IElementType type) {
      // Whitespace and comments change no state, so a statement starts at its first real token.
      if (type == null || type == CssElementTypes.CSS_WHITE_SPACE || type == CssElementTypes.CSS_COMMENT) return type;
      // An at-keyword opens a new prelude even in the middle of a statement, and resets the
      // nesting count.
      if (AT_RULES.contains(type)) {
        myStatementStart = false;
        myNesting = 0;
        myOpensRuleBlock = RULE_BLOCK_AT_RULES.contains(type);
        myPosition = AT_RULE;
      }
      else if (myStatementStart) {
        myStatementStart = false;
        myNesting = 0;
        myOpensRuleBlock = false;
        // In a block of declarations, a statement that reaches '{' before ';' or '}' is a nested
        // rule, as the parser takes it.
        boolean declarations = !myBlocks.isEmpty() && myBlocks.peek();
        // reachesLBrace runs only inside a declaration block. For example, "color: red;" reaches
        // ';' first and becomes PROPERTY, while "a:hover {" reaches '{' first and becomes
        // SELECTOR. At top level or inside @media, the stack is empty or its top is false, so the
        // result is SELECTOR.
        myPosition = declarations && !reachesLBrace() ? PROPERTY : SELECTOR;
      }

      if (type == CssElementTypes.CSS_LBRACE) {
        // A block's kind is fixed when it opens: rules after @media and the others listed,
        // declarations otherwise, as after a selector or @page.
        myBlocks.push(!myOpensRuleBlock);
        myStatementStart = true;
      }
      else if (type == CssElementTypes.CSS_RBRACE) {
        // poll returns null on an empty deque, so a stray '}' does not throw.
        myBlocks.poll();
        myStatementStart = true;
      }
      else if (type == CssElementTypes.CSS_SEMICOLON) {
        myStatementStart = true;
      }
      else if (type == CssElementTypes.CSS_COLON && myPosition == PROPERTY) {
        // Only the first ':' of a declaration switches to VALUE, because later colons find the
        // position already VALUE.
        myPosition = VALUE;
      }
      else if (type == CssElementTypes.CSS_LPAREN || type == CssElementTypes.CSS_LBRACKET) {
        myNesting++;
      }
      else if (type == CssElementTypes.CSS_RPAREN || type == CssElementTypes.CSS_RBRACKET) {
        // An unmatched ')' can take this below zero. Then the myNesting == 0 checks fail until the
        // next statement resets it.
        myNesting--;
      }

      // A unit or '%' right after a number is part of the number.
      if (myPrevious == CssElementTypes.CSS_NUMBER && (type == CssElementTypes.CSS_IDENT || type == CssElementTypes.CSS_PERCENT)) {
        // "10px" lexes as NUMBER then IDENT; returning CSS_NUMBER for "px" gives both parts the
        // number key.
        return CssElementTypes.CSS_NUMBER;
      }
      // A name right after ':' or '::' in a selector, or in an at-rule prelude such as
      // "@page :first", is a pseudo-class or pseudo-element.
      boolean pseudo = myPrevious == CssElementTypes.CSS_COLON &&
                       (myPosition == SELECTOR || myPosition == AT_RULE && myNesting == 0);
      if (type == CssElementTypes.CSS_IDENT) {
        if (pseudo) return PSEUDO;
        if (myPosition == PROPERTY) return PROPERTY_NAME;
        if (myPosition == VALUE) return PROPERTY_VALUE;
        // Class names and the names inside '[...]' or '(...)' keep the plain identifier key.
        if (myPosition == SELECTOR && myNesting == 0 && myPrevious != CssElementTypes.CSS_PERIOD) return TAG_NAME;
        return type;
      }
      // A function-form name right after ':', as in ":not(", is colored as a pseudo.
      if (type == CssElementTypes.CSS_FUNCTION_TOKEN && pseudo) return PSEUDO;
      // A hash is an id in a selector and a color in a value. In a property name or an at-rule
      // prelude it keeps CSS_HASH, which has no key.
      if (type == CssElementTypes.CSS_HASH) {
        if (myPosition == SELECTOR) return ID_SELECTOR;
        if (myPosition == VALUE) return COLOR;
      }
      return type;
    }

    /**
     * Looks ahead with a separate CssLexer, started in state 0 at the current token, so myLexer's
     * position is not touched. If the text ends before any '{', ';' or '}', the answer is false
     * and the statement counts as a property.
     */
    private boolean reachesLBrace() {
      CssLexer probe = new CssLexer();
      probe.start(myBuffer, myLexer.getTokenStart(), myEnd, 0);
      for (IElementType type = probe.getTokenType(); type != null; probe.advance(), type = probe.getTokenType()) {
        if (type == CssElementTypes.CSS_LBRACE) return true;
        if (type == CssElementTypes.CSS_SEMICOLON || type == CssElementTypes.CSS_RBRACE) return false;
      }
      return false;
    }
  }
}
