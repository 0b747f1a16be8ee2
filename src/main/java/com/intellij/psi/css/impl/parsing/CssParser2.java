package com.intellij.psi.css.impl.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.psi.TokenType;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.descriptor.CssPseudoClassDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.google.common.collect.Iterables.getFirst;
import static com.intellij.psi.css.impl.CssElementTypes.*;
import static com.intellij.psi.css.impl.util.table.CssDescriptorsUtil.getPseudoSelectorDescriptors;

/**
 * Protected hooks here that return false or report an error (parseAtRule, parseUriContent,
 * isCustomMediaQueryIdent, shouldIgnoreLbraceAfterDeclaration) and other overridable predicates
 * let subclasses widen the grammar without changing these methods.
 */
public class CssParser2 {
  /**
   * Combinators that parseSelector consumes between simple selectors: child '>', adjacent '+' and
   * sibling '~'; a descendant combinator has no token and is recognised only by a new simple
   * selector starting.
   */
  protected static final TokenSet SELECTORS_HIERARCHY_TOKENS = TokenSet.create(CSS_GT, CSS_PLUS, CSS_TILDA);

  private static final IElementType IDENT = CssElementTypes.CSS_IDENT;
  private static final IElementType COMMA = CSS_COMMA;
  private static final IElementType PERIOD = CSS_PERIOD;
  private static final IElementType HASH = CSS_HASH;
  private static final IElementType COLON = CSS_COLON;
  private static final IElementType NUMBER = CSS_NUMBER;
  private static final IElementType MINUS = CssElementTypes.CSS_MINUS;
  private static final IElementType STRING_TOKEN = CSS_STRING_TOKEN;
  private static final IElementType URI_START = CssElementTypes.CSS_URI_START;
  private static final IElementType LBRACE = CSS_LBRACE;
  private static final IElementType RBRACE = CSS_RBRACE;
  private static final IElementType LBRACKET = CSS_LBRACKET;
  private static final IElementType SEMICOLON = CSS_SEMICOLON;
  private static final IElementType IMPORT_SYM = CSS_IMPORT_SYM;
  private static final IElementType IMPORTANT = CssElementTypes.CSS_IMPORTANT;
  private static final IElementType FUNCTION_TOKEN = CssElementTypes.CSS_FUNCTION_TOKEN;
  private static final IElementType RPAREN = CssElementTypes.CSS_RPAREN;
  private static final IElementType PLUS = CssElementTypes.CSS_PLUS;
  private static final IElementType ASTERISK = CssElementTypes.CSS_ASTERISK;
  /**
   * Localised wording for an identifier, reused in many "expected ..." error messages.
   */
  private static final String IDENTIFIER = CssBundle.message("an.identifier");

  /**
   * True while parsing a root that is not a stylesheet; parseDeclarationBlock clears it for nested
   * blocks and restores it in its finally clause, and parseRulesetListItem reads it to decide how
   * to treat stray tokens.
   */
  private boolean parseInlineCss;

  /**
   * Static, so switching it off affects every parser instance at once; createErrorElement and
   * createRootErrorElement both consult it.
   */
  private static boolean doSyntaxErrorReporting = true;
  protected final PsiBuilder myBuilder;
  /**
   * Set for the duration of parseKeyframes; while set, parseKeyframesSelector accepts any
   * identifier as a keyframe selector.
   */
  private boolean inKeyframesRuleset = false;
  /**
   * Written by parseSingleDeclarationInBlock on every call: false after a page-margin rule or an
   * unknown at-rule inside a page block, since those end with their own braces, and true
   * otherwise.
   */
  private boolean mySemicolonRequired = true;

  public CssParser2(PsiBuilder builder) {
    myBuilder = builder;
  }

  @Nullable
  protected final IElementType getTokenType() {
    return myBuilder.getTokenType();
  }

  @Nullable
  protected final String getTokenText() {
    return myBuilder.getTokenText();
  }

  public void addToken() {
    myBuilder.advanceLexer();
  }

  /**
   * The root marker is opened before any branch and closed with the requested root type after it,
   * so whatever the branch parses becomes its children; the built tree is then returned from the
   * builder.
   */
  public ASTNode parse(final IElementType root) {
    PsiBuilder.Marker rootMarker = myBuilder.mark();
    // A file root is not parsed in detail here: every token up to the end is consumed and
    // collapsed into a single CSS_STYLESHEET node.
    if (root instanceof IFileElementType) {
      final PsiBuilder.Marker styleSheet = myBuilder.mark();
      // getTokenType skips whitespace and comments, so null here means the input holds nothing
      // else.
      boolean hasCommentsAndWhitespacesOnly = myBuilder.getTokenType() == null;
      while (myBuilder.getTokenType() != null) {
        myBuilder.advanceLexer();
      }
      styleSheet.collapse(CSS_STYLESHEET);
      // Right edge takes all trailing whitespace and comments. On the left, a non-empty stylesheet
      // takes all leading ones; an empty one takes a lone leading whitespace token, but none when
      // the run has more tokens.
      styleSheet.setCustomEdgeTokenBinders(hasCommentsAndWhitespacesOnly ? emptyBeforeWithMoreThanOneWhiteSpaceR : emptyBefore, emptyBeforeR);
    }
    else if (root == CSS_STYLESHEET) {
      parseCharset();
      skipSgmlCommentDelimiters(true);
      parseImportList();
      parseNamespaceList();
      parseRulesetList(false);
      skipSgmlCommentDelimiters(true);
    }
    else if (root == CSS_PAGE_BLOCK){
      parseInlineCss = true;
      parseDeclarationBlock(true, CSS_PAGE_BLOCK);
    }
    else {
      parseInlineCss = true;
      parseDeclarationBlock();
    }
    rootMarker.done(root);
    // Whitespace before the first leading comment stays outside the root, the comments and
    // everything after them are inside, and all trailing whitespace and comments are included.
    rootMarker.setCustomEdgeTokenBinders(commentsBefore, emptyBeforeR);

    return myBuilder.getTreeBuilt();
  }

  /**
   * Edge binder that returns 0: on a left edge it pulls every preceding whitespace and comment
   * token into the node, on a right edge it leaves every trailing one outside.
   */
  private static final WhitespacesAndCommentsBinder emptyBefore = new WhitespacesAndCommentsBinder() {
    public int getEdgePosition(final List<IElementType> tokens, final boolean atStreamEdge, final TokenTextGetter getter) {
      return 0;
    }
  };

  /**
   * Instance field because it calls the overridable isComment. Returns the index of the first
   * comment among the edge tokens, or their count when there is none; for [space, comment, space]
   * it returns 1, so on a left edge the node starts at the comment and the space before it stays
   * outside.
   */
  private final WhitespacesAndCommentsBinder commentsBefore = new WhitespacesAndCommentsBinder() {
    public int getEdgePosition(final List<IElementType> tokens, final boolean atStreamEdge, final TokenTextGetter getter) {
      int i;
      for (i = 0; i < tokens.size() && !isComment(tokens.get(i)); i++);
      return i;
    }
  };

  /**
   * Returns the number of edge tokens: on a left edge nothing preceding is attached, on a right
   * edge all trailing whitespace and comments are attached.
   */
  private static final WhitespacesAndCommentsBinder emptyBeforeR = new WhitespacesAndCommentsBinder() {
    public int getEdgePosition(final List<IElementType> tokens, final boolean atStreamEdge, final TokenTextGetter getter) {
      return tokens.size();
    }
  };

  /**
   * Returns 0 only when the edge run is exactly one whitespace token and the run length otherwise;
   * [space] gives 0, [space, comment] gives 2.
   */
  private static final WhitespacesAndCommentsBinder emptyBeforeWithMoreThanOneWhiteSpaceR = new WhitespacesAndCommentsBinder() {
    public int getEdgePosition(final List<IElementType> tokens, final boolean atStreamEdge, final TokenTextGetter getter) {
      if (tokens.size() == 1 && tokens.get(0) == CSS_WHITE_SPACE)
        return 0;
      return tokens.size();
    }
  };

  /**
   * Forwards to addToken; the builder's own skipping of whitespace and comments in getTokenType is
   * what leaves a significant token current afterwards.
   */
  public void addTokenAndSkipWhitespace() {
    //noinspection deprecation
    addToken();
  }

  protected boolean isComment(final IElementType type) {
    return COMMENTS.contains(type);
  }

  protected final PsiBuilder.Marker createCompositeElement() {
    return myBuilder.mark();
  }

  /**
   * A simple selector may begin with an element name, the universal '*', or a bad character that
   * parseSimpleSelector then consumes as the prefix.
   */
  protected boolean isSimpleSelectorStart() {
    IElementType tokenType = getTokenType();
    return isIdent(tokenType) || tokenType == ASTERISK || tokenType == CSS_BAD_CHARACTER;
  }

  protected boolean isIdent(final IElementType type) {
    return type == IDENT;
  }

  protected final boolean isIdent() {
    return isIdent(getTokenType());
  }
  /**
   * The operator words "or", "and" and "not" are matched case-insensitively and also when lexed as
   * a function token, as in "not(" written without a space.
   */
  protected boolean isOrToken() {
    return (isIdent() || (getTokenType() == CSS_FUNCTION_TOKEN)) && "or".equalsIgnoreCase(getTokenText());
  }
  protected boolean isAndToken() {
    return (isIdent() || (getTokenType() == CSS_FUNCTION_TOKEN)) && "and".equalsIgnoreCase(getTokenText());
  }
  protected boolean isNotToken() {
    return (isIdent() || (getTokenType() == CSS_FUNCTION_TOKEN)) && "not".equalsIgnoreCase(getTokenText());
  }

  /**
   * Besides simple-selector starts, a ruleset can open with a class '.', an id '#', a pseudo ':',
   * an attribute '[' or a namespace '|'.
   */
  protected boolean isRulesetStart() {
    IElementType type = getTokenType();
    return isSimpleSelectorStart() || type == PERIOD || type == HASH || type == COLON || type == LBRACKET || type == CSS_PIPE;
  }

  /**
   * Parsing stops at the end of input or at an XHTML end-tag start token, which ends a stylesheet
   * embedded in markup.
   */
  public boolean isDone() {
    IElementType tokenType = getTokenType();
    return tokenType == null || tokenType == XHTML_END_TAG_START;
  }

  /**
   * The error marker is empty and placed at the current position; no token is consumed, so callers
   * must advance themselves when they need progress.
   */
  protected void createErrorElement(final String message) {
    if (!doSyntaxErrorReporting) return;
    final PsiBuilder.Marker marker = myBuilder.mark();
    marker.error(message);
  }

  /**
   * Returns an open marker the caller closes with error() after consuming the offending tokens, or
   * null when reporting is switched off.
   */
  @Nullable
  protected PsiBuilder.Marker createRootErrorElement() {
    if (!doSyntaxErrorReporting) return null;
    return myBuilder.mark();
  }

  /**
   * Consumes the current token only when it has the expected type; otherwise it reports "expected
   * <message>" and leaves the token for the caller.
   */
  protected boolean addTokenOrError(final IElementType expectedTokenType, final String message) {
    if (getTokenType() == expectedTokenType) {
      this.addToken();
      return true;
    }
    else {
      createErrorElement(CssBundle.message("expected", message));
      return false;
    }
  }

  /**
   * Reports a missing token but never consumes anything, even when the expected token is present.
   */
  protected void expect(final IElementType expectedTokenType, final String message) {
    if (getTokenType() != expectedTokenType) {
      createErrorElement(CssBundle.message("expected", message));
    }
  }

  protected void addSemicolonOrError() {
    addTokenOrError(SEMICOLON, "';'");
  }

  protected boolean addIdentOrError() {
    return addTokenOrError(IDENT, IDENTIFIER);
  }

  protected void addRParenOrError() {
    addTokenOrError(RPAREN, "')'");
  }

  /**
   * Skips the CDO and CDC tokens allowing to parse an HTML-like embedded
   * stylesheet.
   */
  protected void skipSgmlCommentDelimiters(final boolean parseInnerStylesheet) {
    // With parseInnerStylesheet true, scanning stops at the first token that is neither CDO nor
    // CDC, so a leading "<!--" is consumed and the stylesheet inside it is parsed normally. With
    // false, every token after a CDO is consumed up to and including the matching CDC, so "<!--
    // color: red -->" is skipped whole; a CDC with no earlier CDO is consumed and scanning goes
    // on.
    boolean seenCDO = false;
    while (true) {
      final IElementType tokenType = getTokenType();
      if (tokenType == null) return;
      // A CDC seen after a CDO in inner mode returns here without being consumed, leaving it for
      // parseRulesetList to detect the end of the inner stylesheet.
      if (tokenType != CSS_CDO && tokenType != CSS_CDC && (parseInnerStylesheet || !seenCDO)) return;

      if (tokenType == CSS_CDO) {
        seenCDO = true;
      }
      else if (tokenType == CSS_CDC) {
        if (seenCDO) {
          if (!parseInnerStylesheet) {
            addToken();
          }
          return;
        }
      }
      // consume the CDO or CDC and keep on looking
      addToken();
    }
  }

  /**
   * Parses a list of rulesets.
   *
   * @param stopOnRBrace true iff the list ends at a closing brace
   */
  protected void parseRulesetList(final boolean stopOnRBrace) {
    // Each item call either consumes at least one token or returns false, which bounds the loop.
    PsiBuilder.Marker rulesetList = createCompositeElement();
    // Parse everything till EOF
    boolean endedWithCdc = false;
    while (true) {
      if (!parseRulesetListItem(stopOnRBrace)) {
        break;
      }
      // A CDC that is the very last token closes an HTML-embedded stylesheet; the loop stops so
      // that token can be kept outside the ruleset list.
      if (myBuilder.getTokenType() == CSS_CDC && myBuilder.lookAhead(1) == null) {
        endedWithCdc = true;
        break;
      }
      skipSgmlCommentDelimiters(true);
    }

    // The list starts at its first leading comment and does not take trailing whitespace or
    // comments.
    rulesetList.done(CSS_RULESET_LIST);
    rulesetList.setCustomEdgeTokenBinders(commentsBefore, emptyBefore);

    // Check for an inner stylesheet ending tag
    if (endedWithCdc) {
      // The final CDC is consumed only after the list marker is closed, so it sits after
      // CSS_RULESET_LIST rather than inside it.
      addToken();
    }
  }

  /**
   * Returns false only at the end of input or, when stopOnRBrace is set, at the closing '}' of a
   * nested list; every other case consumes something and returns true.
   */
  protected boolean parseRulesetListItem(boolean stopOnRBrace) {
    if (parseCharset()) return true;
    if (parseStylesheetItem()) return true;
    // Outside inline mode, a block with no selector before it is accepted as a list item on its
    // own.
    if (!parseInlineCss && parseDeclarationBlock()) return true;
    if (isDone()) {
      return false;
    }
    if (stopOnRBrace) {
      if (getTokenType() == RBRACE) return false;
    }

    // A CDC is left for the caller's skipSgmlCommentDelimiters, which consumes it.
    if (getTokenType() != CSS_CDC) {
      // A stray '}' at top level is wrapped in an error saying '{' was expected, covering an
      // unbalanced closing brace.
      if (!parseInlineCss && getTokenType() == RBRACE){
        PsiBuilder.Marker errorElement = createRootErrorElement();
        addToken();
        if (errorElement != null) {
          errorElement.error(CssBundle.message("expected", "'{'"));
        }
      } else {
        // In inline mode stray tokens after a declaration block are consumed silently; otherwise
        // each one is flagged as unexpected before being consumed.
        if (!isExpectedTokenAfterDeclarationBlock()) {
          myBuilder.error(CssBundle.message("unexpected.token"));
        }
        addToken();
      }
    }
    return true;
  }

  /**
   * Inline mode tolerates leftover tokens after a declaration block; overriders can widen this.
   */
  protected boolean isExpectedTokenAfterDeclarationBlock() {
    return parseInlineCss;
  }

  private boolean parseCharset() {
    if (getTokenType() != CSS_CHARSET_SYM) {
      return false;
    }
    PsiBuilder.Marker charset = createCompositeElement();
    addTokenAndSkipWhitespace();
    parseCssString();
    addSemicolonOrError();

    charset.done(CSS_CHARSET);
    return true;
  }

  /**
   * Skip to the first opening brace.
   * On top level we know for sure that after opening brace
   * should go declaration block. Inside a ruleset declarations
   * are located. So, parse it using this.parseNestedRulesetList().
   */
  protected boolean parseBadAtRule(final boolean parseNestedDeclarationBlock) {
    // Consumes the at-keyword and every token up to '{' or end of input; a ';' on the way ends the
    // rule there, as in "@foo bar;".
    if (getTokenType() != CSS_ATKEYWORD) {
      return false;
    }
    PsiBuilder.Marker badAtRule = createCompositeElement();
    addToken();
    while (getTokenType() != null && getTokenType() != LBRACE) {
      if (getTokenType() == SEMICOLON) {
        addTokenAndSkipWhitespace();
        badAtRule.done(CSS_BAD_AT_RULE);
        return true;
      }
      addTokenAndSkipWhitespace();
    }
    // At top level the body is first tried as a declaration block. If that fails, or the token
    // just before the current position is not '}', the marker is rolled back and the whole rule is
    // read again with a nested ruleset body instead.
    if (parseNestedDeclarationBlock) {
      parseNestedRulesetList();
    } else {
      if (!parseDeclarationBlock() || (myBuilder.rawLookup(-1) != RBRACE)) {
        badAtRule.rollbackTo();
        return parseBadAtRule(true);
      }
    }
    badAtRule.done(CSS_BAD_AT_RULE);
    return true;
  }

  protected boolean parseSimpleAtRule(final IElementType atRuleSym, final IElementType resultElementType) {
    if (getTokenType() != atRuleSym) {
      return false;
    }
    PsiBuilder.Marker element = createCompositeElement();
    addTokenAndSkipWhitespace();
    parseDeclarationBlock();
    element.done(resultElementType);
    return true;
  }

  protected boolean parseAllSimpleAtRules() {
    return parseFontFace() || parseViewPort();
  }

  private boolean parseFontFace() {
    return parseSimpleAtRule(CSS_FONTFACE_SYM, CssElementTypes.CSS_FONTFACE);
  }

  private boolean parseViewPort() {
    return parseSimpleAtRule(CSS_VIEWPORT_SYM, CssElementTypes.CSS_VIEWPORT);
  }

  protected boolean parseKeyframes(){
    if (getTokenType() != CSS_KEYFRAMES_SYM) {
      return false;
    }

    // The flag is reset at the end of the method, after the closing brace, so only selectors
    // inside this rule see it.
    inKeyframesRuleset = true;

    PsiBuilder.Marker keyframes = createCompositeElement();

    addTokenAndSkipWhitespace();

    // Without a plain identifier name, every token up to the first brace or end of input is
    // wrapped in one "invalid keyframes name" error.
    if (isIdent()) {
      addIdentOrError();
    } else {
      PsiBuilder.Marker errorMarker = createCompositeElement();
      while (!isDone()) {
        if (getTokenType() == LBRACE || getTokenType() == RBRACE) {
          break;
        }
        addToken();
      }
      errorMarker.error("invalid keyframes name");
    }

    if (addTokenOrError(LBRACE, "'{'")) {

      // Passing false makes any "<!-- ... -->" run inside the braces be skipped whole instead of
      // entered.
      skipSgmlCommentDelimiters(false);

      // Stops at '}' or end of input, or when a keyframe ruleset cannot be started.
      while (!isDone() && getTokenType() != RBRACE) {
        boolean rulesetParsingResult = parseKeyframesRuleset();
        skipSgmlCommentDelimiters(false);
        if (!rulesetParsingResult) break;
      }

      addTokenOrError(RBRACE, "'}'");
    }
    keyframes.done(CSS_KEYFRAMES_RULE);

    inKeyframesRuleset = false;
    return true;
  }

  /**
   * Returns false without a node either when no keyframe selector list starts here, which consumes
   * nothing, or when the selectors are not followed by '{', in which case the tokens up to the
   * next brace are consumed into an error.
   */
  protected boolean parseKeyframesRuleset(){
    PsiBuilder.Marker ruleset = createCompositeElement();
    boolean result = false;
    if (parseKeyframeSelectorList()) {
      PsiBuilder.Marker block = createCompositeElement();
      if (getTokenType() == LBRACE) {
        addToken();

        skipSgmlCommentDelimiters(false);
        // Each declaration must be followed by ';' unless it is the last one before '}'; a
        // page-margin style declaration clears the semicolon requirement for the next step.
        while (parseSingleDeclarationInBlock(false)) {
          skipSgmlCommentDelimiters(false);
          if (isDone()) break;
          if (getTokenType() == RBRACE) break;
          if (isSemicolonRequired() && !addTokenOrError(SEMICOLON, "semicolon")) {
            break;
          }
          skipSgmlCommentDelimiters(false);
        }

        addTokenOrError(RBRACE, "'}'");

        // The block is closed by collapsing its marker into a single CSS_DECLARATION_BLOCK node,
        // as parseDeclarationBlock does for ordinary rulesets.
        block.collapse(CssElementTypes.CSS_DECLARATION_BLOCK);
        result = true;
      } else {
        PsiBuilder.Marker errorMarker = createCompositeElement();
        while (!isDone()) {
          if (getTokenType() == LBRACE || getTokenType() == RBRACE) {
            break;
          }
          addToken();
        }
        errorMarker.error("keyframe block expected");
        block.drop();
        result = false;
      }
    }
    if (result) {
      ruleset.done(CSS_RULESET);
    } else {
      ruleset.drop();
    }
    return result;
  }

  private void parseImportList() {
    if (!isImportSym(getTokenType())) {
      return;
    }
    PsiBuilder.Marker importList = createCompositeElement();
    while (true) {
      if (!parseImport()) {
        break;
      }
      skipSgmlCommentDelimiters(true);
    }
    importList.done(CSS_IMPORT_LIST);
    // The list starts at its first leading comment; only the left edge binder is customised.
    importList.setCustomEdgeTokenBinders(commentsBefore, null);
  }

  protected boolean parseNamespaceList() {
    if (getTokenType() != CSS_NAMESPACE_SYM) {
      return false;
    }
    PsiBuilder.Marker importList = createCompositeElement();
    while (true) {
      if (!parseNamespace()) {
        break;
      }
      skipSgmlCommentDelimiters(true);
    }
    importList.done(CSS_NAMESPACE_LIST);
    return true;
  }
  private boolean parseNamespace() {
    if (getTokenType() != CSS_NAMESPACE_SYM) return false;
    PsiBuilder.Marker namespace = createCompositeElement();
    addTokenAndSkipWhitespace();
    if (isIdent()) {
      addIdentOrError();
    }
    if (!parseUriOrString()) {
      createErrorElement(CssBundle.message("expected.a.uri.or.a.string"));
    }
    addSemicolonOrError();
    namespace.done(CSS_NAMESPACE);
    return true;
  }

  protected boolean parseUriOrString(){
    return parseUri() || parseCssString();
  }

  protected boolean parseCssString(){
    if (getTokenType() != STRING_TOKEN) return false;
    PsiBuilder.Marker string = createCompositeElement();
    addTokenAndSkipWhitespace();
    string.done(CSS_STRING);
    return true;
  }

  protected boolean parseImportReference(){
    return parseUriOrString();
  }

  protected boolean parseImport() {
    if (!isImportSym(getTokenType())) {
      return false;
    }
    PsiBuilder.Marker anImport = createCompositeElement();
    addTokenAndSkipWhitespace();
    if (!parseImportReference()) {
      createErrorElement(CssBundle.message("expected.a.uri.or.a.string"));
    }
    parseMediumList();
    addSemicolonOrError();

    anImport.done(CSS_IMPORT);
    return true;
  }

  protected boolean isImportSym(final IElementType tokenType) {
    return tokenType == IMPORT_SYM;
  }

  protected boolean parseStylesheetItem() {
    if (parseRuleset()) {
      return true;
    }
    IElementType tokenType = getTokenType();
    if (parsePage() || parseKeyframes() || parseMedia() || parseSupports() || parseAllSimpleAtRules() || parseRegion() || parseDocument()) {
      return true;
    }

    if (isImportSym(getTokenType())) {
      parseImport();
      return true;
    }
    // The type is read before the at-rule attempts, but those attempts return false without
    // consuming, so it still describes the current token here.
    if (tokenType == CSS_ATKEYWORD) {
      if (parseAtRule() || parseBadAtRule(false)) {
        return true;
      }
    }
    return false;
  }

  protected boolean parseDocument() {
    if (getTokenType() == CssElementTypes.CSS_DOCUMENT_SYM) {
      PsiBuilder.Marker marker = createCompositeElement();
      addTokenAndSkipWhitespace();
      if (getTokenType() == LBRACE) {
        createErrorElement(CssBundle.message("expected", "function"));
      }
      while (getTokenType() != null && getTokenType() != LBRACE) {
        addTokenAndSkipWhitespace();
      }
      parseNestedRulesetList();
      marker.done(CSS_DOCUMENT_RULE);
      return true;
    }
    return false;
  }

  protected boolean parseRegion() {
    if (getTokenType() == CSS_REGION_SYM) {
      PsiBuilder.Marker marker = createCompositeElement();
      addTokenAndSkipWhitespace();
      parseSelector();
      parseNestedRulesetList();
      marker.done(CSS_REGION_RULE);
      return true;
    }
    return false;
  }

  /**
   * Hook for subclasses; returning false here lets every unknown at-keyword fall through to
   * parseBadAtRule.
   */
  protected boolean parseAtRule() {
    return false;
  }

  /**
   * A page rule is the keyword, optional page selectors, and a block that may hold page-margin
   * at-rules.
   */
  protected boolean parsePage() {
    if (getTokenType() != CssElementTypes.CSS_PAGE_SYM) {
      return false;
    }
    PsiBuilder.Marker page = createCompositeElement();
    addTokenAndSkipWhitespace();

    parsePageSelectors();

    parseDeclarationBlock(true, CSS_PAGE_BLOCK);

    page.done(CSS_PAGE);
    return true;
  }

  private void parsePageSelectors() {
    if (parsePageSelector()) {
      while (getTokenType() == COMMA) {
        addToken();
        if (!parsePageSelector()) {
          createErrorElement(CssBundle.message("expected", "page selector"));
        }
      }
    }
  }

  /**
   * Reads an optional page name followed by pseudo pages joined directly to it; "narrow:first" is
   * one selector, while after a name or a complete pseudo page any whitespace ends the selector,
   * so in ":first :left" only ":first" is taken.
   */
  private boolean parsePageSelector() {
    if (!isIdent() && getTokenType() != COLON) return false;
    boolean result = false;

    if (isIdent()) {
      addIdentOrError();
      result = true;
    }

    // Until an identifier has been read, whitespace does not stop the loop, so a run of colons
    // without names keeps being consumed.
    while (!result || !hasWhitespaceBefore()) {
      if (getTokenType() != COLON) {
        break;
      }
      PsiBuilder.Marker pseudoPage = createCompositeElement();
      addToken();
      // The pseudo page name must follow its colon without whitespace; otherwise an error is
      // reported and the name is not consumed.
      if (!hasWhitespaceBefore() && isIdent()) {
        addIdentOrError();
        result = true;
      } else {
        createErrorElement(CssBundle.message("expected", IDENTIFIER));
      }
      pseudoPage.done(CssElementTypes.CSS_PSEUDO_PAGE);
    }
    return result;
  }

  protected boolean parseDeclarationBlock() {
    return parseDeclarationBlock(false);
  }

  protected boolean parseDeclarationBlock(boolean withPageMarginRules) {
    return parseDeclarationBlock(withPageMarginRules, CSS_DECLARATION_BLOCK);
  }

  /**
   * Returns false only outside inline mode when no '{' is present; once a block is opened it
   * always returns true, with a "'}' expected" error when the block ended without its brace.
   */
  protected boolean parseDeclarationBlock(boolean withPageMarginRules, ILazyParseableElementType blockElementType) {

    PsiBuilder.Marker declarationBlock = null;

    // The field is cleared so nested blocks opened inside this one parse as ordinary braced
    // blocks, and restored in the finally clause.
    final boolean parseInlineCss = this.parseInlineCss;
    if (parseInlineCss) {
      this.parseInlineCss = false;
    }

    boolean withBraces = false;
    IElementType currentTokenType = getTokenType();
    // Only the non-inline path creates a block marker; inline mode relies on the root marker from
    // parse.
    if (!parseInlineCss) {
      if (currentTokenType != LBRACE) {
        return false;
      }
      declarationBlock = createCompositeElement();
      addTokenAndSkipWhitespace();
      withBraces = true;
    } else if (currentTokenType == LBRACE) {
      addTokenAndSkipWhitespace();
      withBraces = true;
    }

    boolean unexpectedEndOfBlock = false;
    PsiBuilder.Marker position = null;
    int blockLevel = 0;
    try {
      while (true) {
        // False means the next tokens look like a nested ruleset, not a declaration, so the block
        // is treated as missing its '}' and ends here.
        if (!parseSingleDeclarationInBlock(withPageMarginRules, parseInlineCss)) {
          unexpectedEndOfBlock = true;
          return true;
        }
        // position marks the point right after the latest declaration so recovery scans can be
        // undone.
        if (position != null) position.drop();
        position = myBuilder.mark();
        // After a page-margin rule no semicolon is needed and the loop goes straight to the next
        // declaration.
        if (isSemicolonRequired()) {
          if (getTokenType() != SEMICOLON) {
            if (!parseInlineCss) {
              // Lookahead scan for recovery: inner braced blocks are parsed and counted in
              // blockLevel, and the scan stops at '.', '#', ';' or '}'.
              while (!isDone()) {
                IElementType tt = getTokenType();
                if (tt == LBRACE) {
                  ++blockLevel;
                  if (parseDeclarationBlock()) {
                    break;
                  }
                } else if (tt == PERIOD || tt == HASH || tt == SEMICOLON || tt == RBRACE) {
                  break;
                } else {
                  myBuilder.advanceLexer();
                }
              }
              // Stopping at '#', '.' or '{' suggests a new selector, so the scan is undone and the
              // block ends, reporting a missing '}'; in "a { color: red .b { } }" the block ends
              // after "red".
              if (getTokenType() == HASH || getTokenType() == PERIOD || getTokenType() == LBRACE) {
                position.rollbackTo();
                position = null;
                unexpectedEndOfBlock = true;
                return true;
              } else if (position != null) {
                position.rollbackTo();
                position = null;
              }
            }
            // Skips garbage up to ';' or the closing '}'; each '}' counted in blockLevel is
            // consumed as garbage and decrements the count, so the braces of inner blocks do not
            // close this one.
            while (true) {
              if (isDone()) {
                unexpectedEndOfBlock = true;
                return true; /* EOF reached */
              }
              IElementType tokenType = getTokenType();
              if (tokenType == RBRACE) {
                if(blockLevel == 0 || !withBraces) {
                  // In inline mode a '}' that is not the last token, or any '}' without opening
                  // braces, is consumed as garbage by the step below instead of closing the block.
                  if (parseInlineCss && (!withBraces || myBuilder.lookAhead(1) != null)) {
                    break;
                  }
                  addTokenAndSkipWhitespace();
                  return true;
                } else {
                  --blockLevel;
                }
              }
              if (tokenType == SEMICOLON) {
                break;
              }
              this.addToken();
            }
          }
          // Consumes the ';' that ends the declaration, or in the inline case above the stray '}'.
          addTokenAndSkipWhitespace();
        }
      }
    }
    finally {
      // Discarding position leaves every token it covered in the tree; only an explicit rollbackTo
      // undoes the scan.
      if (position != null) position.drop();
      // Running in finally guarantees the error, the block node and the restored inline flag on
      // every return path.
      if (unexpectedEndOfBlock && withBraces) {
        createErrorElement(CssBundle.message("expected", "'}'"));
      }
      if (declarationBlock != null) {
        declarationBlock.collapse(blockElementType);
        if (!withBraces) {
          declarationBlock.setCustomEdgeTokenBinders(commentsBefore, null);
        }
      }
      if (parseInlineCss) {
        this.parseInlineCss = true;
      }
    }
  }

  protected boolean isSemicolonRequired(){
    return mySemicolonRequired;
  }

  private boolean parseSingleDeclarationInBlock(boolean parseInlineCss) {
    return parseSingleDeclarationInBlock(false,parseInlineCss);
  }

  protected boolean parseSingleDeclarationInBlock(final boolean withPageMarginRules, final boolean parseInlineCss) {
    return parseSingleDeclarationInBlock(withPageMarginRules, parseInlineCss, true);
  }

  /**
   * Returns false only when a declaration-like token run is followed by '{' and the hook does not
   * allow it, or when '*' or '-' is followed by a non-identifier; tokens that start no declaration
   * are left unconsumed and true is returned.
   */
  protected boolean parseSingleDeclarationInBlock(final boolean withPageMarginRules, final boolean parseInlineCss, boolean requirePropertyValue) {
    // Page-margin rules and unknown at-rules carry their own braced blocks, so they clear the
    // semicolon requirement.
    if (withPageMarginRules) {
      if (getTokenType() == CSS_PAGE_MARGIN_SYM) {
        parsePageMarginRule();
        mySemicolonRequired = false;
        return true;
      } else if (getTokenType() == CSS_ATKEYWORD) {
        PsiBuilder.Marker atRule = myBuilder.mark();
        PsiBuilder.Marker error = myBuilder.mark();
        addToken();
        error.error("Unknown page margin keyword");
        parseDeclarationBlock(false);
        //noinspection ConstantConditions
        atRule.done(CSS_BAD_AT_RULE);
        mySemicolonRequired = false;
        return true;
      }
    }
    // Any ordinary path makes a ';' required after the declaration again.
    mySemicolonRequired = true;

    // a declaration starts here
    if (isIdent() || getTokenType() == NUMBER || getTokenType() == HASH || getTokenType() == CSS_BAD_CHARACTER) {
      // Outside inline mode the declaration is first scanned ahead raw to the next ';', '{' or '}'
      // to find out whether it is really a nested selector such as "p.x {".
      if (!parseInlineCss) {
        PsiBuilder.Marker position = this.myBuilder.mark();
        int insideExpression = 0;
        while (true) {
          this.myBuilder.advanceLexer();
          if (this.isDone()) {
            break;
          }
          final IElementType tt = this.getTokenType();
          // Inside expression(...) the parentheses are counted, so ';', '{' or '}' inside the
          // expression do not end the scan. Counting starts only when '(' follows the expression
          // token directly; any other token after it is still looked at for ';', '{' and '}'.
          if (insideExpression == 0 && tt == CSS_EXPRESSION) {
            this.myBuilder.advanceLexer();
            if (this.getTokenType() == CSS_LPAREN) {
              insideExpression = 1;
              continue;
            }
          } else if (insideExpression > 0) {
            if (tt == CSS_LPAREN) {
              insideExpression++;
            } else if (tt == CSS_RPAREN) {
              insideExpression--;
            }
          }
          final IElementType next = this.getTokenType();
          if (insideExpression == 0 && (next == SEMICOLON || next == LBRACE || next == RBRACE)) {
            break;
          }
        }
        // A '{' before any ';' or '}' marks a nested ruleset: the scan is undone, an error is
        // placed at the declaration start and false is returned.
        if (!shouldIgnoreLbraceAfterDeclaration() && this.getTokenType() == LBRACE) {
          position.rollbackTo();
          createErrorElement(CssBundle.message("expected", "'}'"));
          return false;
        }
        // The scan is always undone; it only decides which path to take.
        position.rollbackTo();
      }
      parseDeclaration(false, requirePropertyValue);
    }

    // Handles property hacks like "*zoom: 1"; outside inline mode the token after '*' or '-' must
    // be an identifier or the end of input.
    if (getTokenType() == ASTERISK || getTokenType() == MINUS) {
      if (!parseInlineCss) {
        final IElementType elementType = myBuilder.lookAhead(1);
        if (elementType != null && !isIdent(elementType)) {
          createErrorElement(CssBundle.message("expected", "'}'"));
          return false;
        }
      }
      parseDeclaration(true, requirePropertyValue);
    }
    return true;
  }

  private boolean parsePageMarginRule() {
    if (getTokenType() != CSS_PAGE_MARGIN_SYM) return false;

    PsiBuilder.Marker pageMargin = myBuilder.mark();
    addToken();
    parseDeclarationBlock();

    pageMargin.done(CSS_PAGE_MARGIN_RULE);

    return true;
  }

  /**
   * Hook: returning true lets a declaration followed by '{' be parsed as a declaration instead of
   * ending the block.
   */
  protected boolean shouldIgnoreLbraceAfterDeclaration() {
    return false;
  }

  /**
   * When the property is neither an identifier nor '#', an error is placed but the token is still
   * consumed, and a following identifier too; for a number then "width" both are taken into the
   * property.
   */
  protected void parsePropertyOfDeclaration() {
    boolean error = false;
    if (!isIdent() && (HASH != getTokenType())) {
      createErrorElement(CssBundle.message("expected", "property name"));
      error = true;
    }

    addToken();

    if (error && isIdent()) {
      addToken();
    }
  }

  /**
   * For an asterisk declaration the '*' and the token after it form the property. When
   * requirePropertyValue is false, as inside media expressions, the colon and value are parsed
   * only if a ':' follows.
   */
  protected void parseDeclaration(final boolean asteriskDeclaration, boolean requirePropertyValue) {
    PsiBuilder.Marker declaration = createCompositeElement();

    String name = null;
    if (asteriskDeclaration) {
      addToken(); // '*'
      if (getTokenType() != null) {
        addTokenAndSkipWhitespace();
      }
    }
    else {
      // The name is captured only for identifier properties, so a "#"-started property never takes
      // the filter path.
      if (myBuilder.getTokenType() == CSS_IDENT) {
          name = myBuilder.getTokenText();
      }
      parsePropertyOfDeclaration();
    }
    boolean filter = false;
    // Any property whose name ends in "filter", such as "-ms-filter", gets a non-strict value list
    // with no stop tokens.
    if (name != null && name.endsWith("filter")) {
      filter = true;
    }
    // Ordinary values are strict, and ':' stops the list so a second colon is left unconsumed
    // rather than taken as garbage.
    if (requirePropertyValue || getTokenType() == COLON) {
      addTokenOrError(COLON, "':'");

      if (filter) {
        parseFilterTermList();
      } else {
        parseTermList(true, COLON);
      }

      // A trailing "!important" is taken into the declaration node.
      if (getTokenType() == IMPORTANT) {
        addTokenAndSkipWhitespace();
      }
    }
    declaration.done(CSS_DECLARATION);
  }

  /**
   * A ruleset node is produced even when no '{' follows the selectors; parseDeclarationBlock then
   * returns false and the ruleset holds only its selector list.
   */
  protected boolean parseRuleset() {
    if (!isRulesetStart()) return false;
    PsiBuilder.Marker ruleset = createCompositeElement();
    parseSelectorList();
    parseDeclarationBlock();
    ruleset.done(CSS_RULESET);
    return true;
  }

  /**
   * A missing condition is reported but the braced ruleset list is still parsed.
   */
  protected boolean parseSupports() {
    if (getTokenType() != CSS_SUPPORTS_SYM) return false;
    final PsiBuilder.Marker supports = createCompositeElement();
    addToken();
    if (!parseSupportsCondition()) {
      createErrorElement(CssBundle.message("expected", "@supports condition"));
    }
    parseNestedRulesetList();
    supports.done(CSS_SUPPORTS);
    return true;
  }

  /**
   * Items are parsed until '}' or end of input; a missing '{' or '}' is reported without stopping.
   */
  private void parseNestedRulesetList() {
    addTokenOrError(LBRACE, "'{'");

    skipSgmlCommentDelimiters(true);
    while (parseRulesetListItem(true)) {
      skipSgmlCommentDelimiters(true);
    }

    addTokenOrError(RBRACE, "'}'");
  }

  /**
   * Two markers are opened so the result can become either one condition or a list: the unused
   * marker is dropped, and on failure rolling back conditionList also discards the inner one.
   */
  private boolean parseSupportsCondition() {
    final PsiBuilder.Marker conditionList = createCompositeElement();
    final PsiBuilder.Marker condition = createCompositeElement();

    // "not (...)" is always a single condition.
    if (parseSupportsNegation()) {
      condition.done(CSS_SUPPORTS_CONDITION);
      conditionList.drop();
      return true;
    }

    // A condition in parentheses followed by an identifier becomes an and-list or or-list
    // depending on that first operator word; an unknown word makes an unknown-list.
    if (parseSupportsConditionsInParens()) {
      if (isIdent()) {

        // The operator text "and' or 'or" is wrapped in quotes later, giving the message "'and' or
        // 'or'" expected, and since no token equals it every joiner in such a list is flagged.
        IElementType listType;
        if (isAndToken()) {
          listType = CSS_SUPPORTS_CONDITION_AND_LIST;
          parseSupportsMultiConditions("and");
        } else if (isOrToken()){
          listType = CSS_SUPPORTS_CONDITION_OR_LIST;
          parseSupportsMultiConditions("or");
        } else {
          listType = CSS_SUPPORTS_CONDITION_UNKNOWN_LIST;
          parseSupportsMultiConditions("and' or 'or");
        }
        condition.drop();
        conditionList.done(listType);
      } else {
        condition.done(CSS_SUPPORTS_CONDITION);
        conditionList.drop();
      }

      return true;
    }

    conditionList.rollbackTo();
    return false;
  }

  /**
   * Each operator word must match operationText ignoring case; a different word is wrapped in an
   * error but still consumed, so "(a) and (b) or (c)" flags "or" in an and-list.
   */
  private void parseSupportsMultiConditions(@NotNull String operationText) {
    while (isIdent() || isOrToken() || isAndToken()) {
      if (!operationText.equalsIgnoreCase(getTokenText())) {
        final PsiBuilder.Marker unexpectedLiteral = createCompositeElement();
        addIdentOrError();
        unexpectedLiteral.error(CssBundle.message("expected", "'" + operationText + "'"));
      } else {
        addIdentOrError();
      }

      if (!parseSupportsConditionsInParens()) {
        createErrorElement(CssBundle.message("expected", "(@supports condition)"));
        break;
      }
    }
  }

  /**
   * After "not" a parenthesised condition is required, but the negation counts as parsed even when
   * it is missing.
   */
  private boolean parseSupportsNegation() {
    if (isNotToken()) {
      addToken();
      if (!parseSupportsConditionsInParens()) {
        createErrorElement(CssBundle.message("expected", "(@supports condition)"));
      }
      return true;
    }
    return false;
  }

  /**
   * The general-enclosed form is tried first; otherwise "(" holds either a nested condition or a
   * single declaration such as "(display: grid)", followed by ')'.
   */
  private boolean parseSupportsConditionsInParens() {
    if (parseSupportsGeneralEnclosed()) {
      return true;
    }

    if (getTokenType() == CSS_LPAREN) {
      addToken();

      // The one-argument overload parses in inline mode, so the declaration is not scanned ahead
      // for braces.
      if (!parseSupportsCondition() && !parseSingleDeclarationInBlock(true)) {
        createErrorElement(CssBundle.message("expected", "@supports condition"));
      }

      addRParenOrError();
      return true;
    }

    return false;
  }

  /**
   * Accepts only "(any ...)" or a function whose first token is "any" or "unused"; the check needs
   * to look past the opening token, so the marker is rolled back when the word does not match and
   * dropped, not kept as a node, when it does.
   */
  private boolean parseSupportsGeneralEnclosed() {
    final IElementType initialToken = getTokenType();
    if (initialToken == FUNCTION_TOKEN || initialToken == CSS_LPAREN) {
      final PsiBuilder.Marker markerToRollback = createCompositeElement();
      addToken();

      final String tokenText = getTokenText();
      if (isIdent() && ("any".equalsIgnoreCase(tokenText) || "unused".equalsIgnoreCase(tokenText))) {
        addToken();
        addRParenOrError();
        markerToRollback.drop();
        return true;
      } else {
        markerToRollback.rollbackTo();
      }
    }
    return false;
  }

  protected boolean parseMedia() {
    if (getTokenType() != CssElementTypes.CSS_MEDIA_SYM) return false;

    PsiBuilder.Marker media = createCompositeElement();

    addTokenAndSkipWhitespace();
    parseMediumList();
    parseNestedRulesetList();

    media.done(CSS_MEDIA);
    return true;
  }

  protected void parseMediumList() {

    final PsiBuilder.Marker mediumList = createCompositeElement();
    // Comparing the last completed marker before and after parsing shows whether any query node
    // was produced.
    LighterASTNode marker = myBuilder.getLatestDoneMarker();

    parseMediaQuery(false);
    while (getTokenType() == COMMA) {
      addTokenAndSkipWhitespace();
      parseMediaQuery(true);
    }
    LighterASTNode nextMarker = myBuilder.getLatestDoneMarker();

    mediumList.done(CSS_MEDIUM_LIST);

    // An empty medium list gets binders that place it before the whitespace preceding it instead
    // of around it.
    if (nextMarker == null || nextMarker == marker) {
      mediumList.setCustomEdgeTokenBinders(emptyBefore, emptyBefore);
    }
  }

  /**
   * A query is an optional "not" or "only", a media type optionally followed by "and" and
   * expressions, or expressions alone, e.g. "only screen and (min-width: 10px)". Only queries
   * after a comma are required to exist.
   */
  private void parseMediaQuery(boolean required) {

    if (!isIdent() && getTokenType() != CSS_LPAREN && !isCustomMediaQueryIdent()) {
      if (required){
        createErrorElement(CssBundle.message("expected", "'(' or " + IDENTIFIER));
      }
      return;
    }

    final PsiBuilder.Marker mediaQuery = createCompositeElement();

    // "not" is matched ignoring case while "only" must be lower case.
    if (isIdent()) {
      CharSequence tokenText = getTokenText();
      if (isNotToken() || "only".equals(tokenText)) {
        addTokenAndSkipWhitespace();
      }
    }

    // Two identifiers in a row, as in "screen print", flag the second one as a missing "and" but
    // still parse expressions after it.
    if (isIdent()){
      addTokenAndSkipWhitespace();
      if (isAndToken()) {
        addTokenAndSkipWhitespace();
        parseMediaExpressionList();
      } else if (isIdent()) {
        // The extra identifier is consumed inside the error marker before the expression list is
        // parsed.
        PsiBuilder.Marker marker = createCompositeElement();
        addIdentOrError();
        marker.error(CssBundle.message("expected", "'and'"));
        parseMediaExpressionList();
      }
      // now there can be a comma for the coming medium query (which is parsed by the caller)
    } else if (isCustomMediaQueryIdent()) {
      // Custom media query identifiers follow the same "and" rules as media types.
      addCustomMediaQueryIdent();
      if (isAndToken()) {
        addTokenAndSkipWhitespace();
        parseMediaExpressionList();
      } else if (isIdent()) {
        PsiBuilder.Marker marker = createCompositeElement();
        addIdentOrError();
        marker.error(CssBundle.message("expected", "'and'"));
        parseMediaExpressionList();
      }
    }
    else if (getTokenType() == CSS_LPAREN) {
      parseMediaExpressionList();
    }
    else {
      // error reported somewhere above
    }

    mediaQuery.done(CssElementTypes.CSS_MEDIA_QUERY);
  }

  /**
   * Expressions are joined by any identifier, a custom identifier, or the text "and", and the
   * joiner is consumed without checking its word.
   */
  private void parseMediaExpressionList() {
    PsiBuilder.Marker expList = createCompositeElement();

    while (true) {
      parseMediaExpression();
      // The text comparison also catches "and" lexed as a non-identifier token; it is
      // case-sensitive.
      if (!isIdent() && !isCustomMediaQueryIdent() && !"and".equals(getTokenText())) {
        break;
      }
      addTokenAndSkipWhitespace();
    }
    expList.done(CssElementTypes.CSS_MEDIA_EXPRESSION_LIST);
  }

  /**
   * Each expression must be parenthesised; the content is a declaration parsed in inline mode with
   * the value optional, so both "(color)" and "(min-width: 10px)" fit.
   */
  private void parseMediaExpression() {
    PsiBuilder.Marker mediaExp = createCompositeElement();

    addLParenOrError();

    if (isCustomMediaQueryIdent()) addCustomMediaQueryIdent();
    else parseSingleDeclarationInBlock(false, true, false);

    addTokenOrError(CssElementTypes.CSS_RPAREN, "')'");

    mediaExp.done(CssElementTypes.CSS_MEDIA_EXPRESSION);

  }

  /**
   * Reports "'(' expected" without consuming when the parenthesis is missing.
   */
  private boolean addLParenOrError() {
    return addTokenOrError(CssElementTypes.CSS_LPAREN, "'('");
  }

  /**
   * Hook for subclasses; with false the custom identifier branches are never taken here.
   */
  protected boolean isCustomMediaQueryIdent() {
    return false;
  }

  /**
   * Default reports an error and consumes nothing; subclasses that accept custom identifiers are
   * expected to consume one.
   */
  protected void addCustomMediaQueryIdent() {
    createErrorElement(IDENTIFIER);
  }

  /**
   * Success depends only on the first selector; when it fails the marker is rolled back, undoing
   * anything consumed after it.
   */
  private boolean parseKeyframeSelectorList() {
    final PsiBuilder.Marker selectorList = createCompositeElement();
    boolean result = parseKeyframesSelector();
    while (getTokenType() == CSS_COMMA) {
      addTokenAndSkipWhitespace();
      if (!parseKeyframesSelector()) {
        createErrorElement(CssBundle.message("expected", "keyframes selector"));
        break;
      }
    }
    // A selector missing after a comma is reported, but the list still counts as parsed when the
    // first selector succeeded.
    if (result) {
      selectorList.done(CSS_SELECTOR_LIST);
    } else{
      selectorList.rollbackTo();
    }
    return result;
  }

  /**
   * A keyframe selector is a number directly followed by '%', e.g. "50%", or an identifier.
   */
  private boolean parseKeyframesSelector(){
    boolean result = false;

    final PsiBuilder.Marker selector = createCompositeElement();
    final PsiBuilder.Marker simpleSelector = createCompositeElement();

    // For "50" without '%' the number is consumed but both markers are dropped and false is
    // returned.
    if (getTokenType() == CSS_NUMBER) {
      addToken();
      if (addTokenOrError(CSS_PERCENT, "'%'")) {
        result = true;
      }
    } else if (isIdent()) {
      final String tokenText = getTokenText();
      addIdentOrError();
      // While inKeyframesRuleset is set any identifier succeeds; otherwise only "from" or "to"
      // followed by '{' or ',' would.
      result = inKeyframesRuleset || (getTokenType() == LBRACE || getTokenType() == COMMA) && ("from".equals(tokenText) || "to".equals(tokenText));
    }

    if (result) {
      simpleSelector.done(CSS_KEYFRAMES_SELECTOR);
      selector.done(CSS_SELECTOR);
    } else{
      simpleSelector.drop();
      selector.drop();
    }
    return result;
  }

  /**
   * A trailing comma not followed by a selector start ends the list with the comma consumed.
   */
  protected void parseSelectorList() {

    final PsiBuilder.Marker selectorList = createCompositeElement();

    while (true) {
      parseSelector();
      if (getTokenType() != COMMA){
        break;
      }
      addTokenAndSkipWhitespace();
      // After the comma only a valid ruleset start continues the list.
      if (!isRulesetStart()) break;
    }
    selectorList.done(CSS_SELECTOR_LIST);
  }

  /**
   * Simple selectors follow one another until a token neither a combinator nor a ruleset start
   * appears; "div > p a" yields three simple selectors in one selector.
   */
  protected void parseSelector() {

    final PsiBuilder.Marker selector = createCompositeElement();

    while (true) {
      parseSimpleSelector();
      // After a combinator the loop always tries another simple selector, even when none starts
      // there.
      if (SELECTORS_HIERARCHY_TOKENS.contains(getTokenType())) {
        addTokenAndSkipWhitespace();
      } else if (!isRulesetStart()) {
        break;
      }
      // A '{' ends the selector at once so the declaration block is left for the caller.
      if (getTokenType() == LBRACE) break;
    }
    selector.done(CSS_SELECTOR);
  }

  /**
   * A simple selector is an optional element name, '*' or bad character, an optional "|name" or
   * "|*" namespace part, and a suffix list; "svg|rect.a" fits.
   */
  protected void parseSimpleSelector() {

    PsiBuilder.Marker simpleSelector = createCompositeElement();

    boolean hasPrefix = false;
    if (isSimpleSelectorStart()) {

      if (isIdent()) {
        addIdentOrError();
      } else {
        addToken();
      }

      hasPrefix = true;
    }

    if (getTokenType() == CssElementTypes.CSS_PIPE) {
      addToken();

      if (getTokenType() == ASTERISK) {
        addToken();
      } else {
        addIdentOrError();
      }
    }

    parseSelectorSuffixList(hasPrefix);
    simpleSelector.done(CSS_SIMPLE_SELECTOR);
  }

  /**
   * Whitespace after a type selector ends the compound, so "div .a" gives an empty suffix list for
   * "div" and ".a" becomes the next simple selector.
   */
  protected void parseSelectorSuffixList(final boolean hasPrefix) {
    final PsiBuilder.Marker selectorSuffixList = createCompositeElement();
    if (hasPrefix && getTokenType() != TokenType.BAD_CHARACTER && hasWhitespaceBefore()) {
      selectorSuffixList.done(CSS_SELECTOR_SUFFIX_LIST);
      selectorSuffixList.setCustomEdgeTokenBinders(emptyBefore, emptyBeforeWithMoreThanOneWhiteSpaceR);
      return;
    }

    while (true) {
      // Classes, ids and pseudos stop the suffix list when whitespace precedes the next token,
      // while attributes keep the loop going regardless.
      if (parseClass() || parseIdSelector() || parsePseudo()) {
        if (hasWhitespaceBefore()) break;
        continue;
      }

      if (parseAttribute()) {
        continue;
      }

      // A bad character is wrapped in an error and consumed only when error reporting is on.
      if (getTokenType() == TokenType.BAD_CHARACTER) {
        PsiBuilder.Marker error = createRootErrorElement();
        if (error != null) {
          addToken();
          error.error(CssBundle.message("expected", "valid token"));
        }
      }

      break;
    }

    selectorSuffixList.done(CSS_SELECTOR_SUFFIX_LIST);
    selectorSuffixList.setCustomEdgeTokenBinders(emptyBefore, emptyBeforeWithMoreThanOneWhiteSpaceR);
  }

  protected boolean hasWhitespaceBefore() {
    // Called for its effect: it moves the builder past whitespace and comments so rawLookup(-1)
    // inspects the raw token directly before the current one; a comment there makes the result
    // false.
    myBuilder.getTokenType();
    return myBuilder.rawLookup(-1) == CSS_WHITE_SPACE;
  }

  protected boolean parseIdSelector() {
    if (getTokenType() != HASH) {
      return false;
    }

    PsiBuilder.Marker idSelector = createCompositeElement();
    addToken();
    idSelector.done(CSS_ID_SELECTOR);
    return true;
  }

  /**
   * An attribute selector is '[', an optional name or namespace prefix, an optional operator and
   * value, then ']'; "[*|href]" takes '*' as a namespace, while a '*' without '|' after it is
   * reported.
   */
  private boolean parseAttribute() {
    if (getTokenType() != LBRACKET) {
      return false;
    }

    PsiBuilder.Marker attribute = createCompositeElement();
    addTokenAndSkipWhitespace();

    if (isIdent()) {
      addIdentOrError();
    } else if (getTokenType() == CssElementTypes.CSS_ASTERISK) {
      if (myBuilder.lookAhead(1) != CssElementTypes.CSS_PIPE) {
        final PsiBuilder.Marker marker = myBuilder.mark();
        addToken();
        marker.error("unexpected asterisk");
      } else {
        addToken();
      }
    }


    if(getTokenType() == CssElementTypes.CSS_PIPE) {
      addToken();

      addIdentOrError();

    }

    parseAttributeRSide();

    addTokenOrError(CssElementTypes.CSS_RBRACKET, "']'");
    attribute.done(CSS_ATTRIBUTE);
    return true;
  }

  /**
   * Operators such as '=', '^=', '$=', '*=', '~=' and '|=' are followed by a string or an
   * identifier; without an operator no right side node is created.
   */
  protected void parseAttributeRSide() {
    final IElementType type = getTokenType();
    if (type == CSS_EQ || type == CSS_BEGINS_WITH || type == CSS_ENDS_WITH || type == CssElementTypes.CSS_CONTAINS || type == CSS_BEGINS_WITH || type == CSS_INCLUDES || type == CSS_DASHMATCH) {
      PsiBuilder.Marker attributeRSide = createCompositeElement();
      addTokenAndSkipWhitespace();
      if (!parseCssString()) {
        if (isIdent()) {
          addIdentOrError();
        }
        else {
          createErrorElement(CssBundle.message("expected.a.string.or.an.identifier"));
        }
      }
      attributeRSide.done(CssElementTypes.CSS_ATTRIBUTE_RSIDE);
    }
  }

  /**
   * A pseudo is ':' or '::' written together, then a name or a function; whitespace before the
   * name is an error and the node closes without it.
   */
  protected boolean parsePseudo() {
    if (getTokenType() != COLON) return false;

    PsiBuilder.Marker pseudo = createCompositeElement();
    addToken();

    if (!hasWhitespaceBefore() && getTokenType() == COLON) {
      addToken();
    }

    IElementType tokenType = getTokenType();
    String tokenText = getTokenText();
    // The node type comes from the name text, so a single-colon pseudo-element is still typed as
    // an element and "::" does not force that type.
    IElementType type = suggestPseudoType(tokenText);
    if (hasWhitespaceBefore()) {
      createErrorElement(CssBundle.message("expected", IDENTIFIER));
      pseudo.done(type);
      return true;
    }

    if (isIdent(tokenType)) {
      addIdentOrError();
    }
    else if (tokenType == FUNCTION_TOKEN) {
      parsePseudoFunction();
    }
    else {
      createErrorElement(CssBundle.message("expected", IDENTIFIER));
    }

    pseudo.done(type);
    return true;
  }

  /**
   * Unknown names, and names whose first matching descriptor is a pseudo-class descriptor, give
   * CSS_PSEUDO_CLASS; any other known name gives CSS_PSEUDO_ELEMENT.
   */
  public static IElementType suggestPseudoType(@Nullable String tokenText) {
    if (tokenText == null) return CSS_PSEUDO_CLASS; //simple check
    final Collection<CssPseudoSelectorDescriptor> pseudoSelectorDescriptor = getPseudoSelectorDescriptors(tokenText, null);
    return pseudoSelectorDescriptor.isEmpty() || getFirst(pseudoSelectorDescriptor, null) instanceof CssPseudoClassDescriptor ? CSS_PSEUDO_CLASS : CSS_PSEUDO_ELEMENT;
  }

  /**
   * The '.' is consumed even when the identifier after it is missing, in which case an error is
   * placed inside the class node.
   */
  protected boolean parseClass() {
    if (getTokenType() != PERIOD) {
      return false;
    }

    PsiBuilder.Marker cssClass = createCompositeElement();
    addToken();
    addIdentOrError();
    cssClass.done(CSS_CLASS);
    return true;
  }

  protected void createTermExpectedErrorElement() {
    createErrorElement(CssBundle.message("a.term.expected"));
  }


  /**
   * Non-strict with no stop tokens: missing terms are not reported and stray tokens are consumed
   * silently.
   */
  protected void parseFilterTermList() {
    parseTermList(false);
  }

  protected boolean parseTermList(final boolean strict, IElementType... stopElements) {
    return parseTermList(strict, false, stopElements);
  }

  /**
   * Terms separated by ',', '/' or nothing; a token that starts no term is consumed as garbage
   * until the end of input, a finishing token or a stop token. Returns true only when the first
   * term was found and no garbage was met, e.g. "1px solid red" gives true and "1px } " stops at
   * '}'.
   */
  protected boolean parseTermList(final boolean strict, boolean nameValuePairSyntax, IElementType... stopElements) {
    // Stop tokens end the list and are not consumed; ',' or '/' listed here would also stop being
    // separators.
    TokenSet stopSet = stopElements.length > 0 ? TokenSet.create(stopElements) : TokenSet.EMPTY;

    PsiBuilder.Marker termList = createCompositeElement();

    boolean taken = parseTerm(strict, nameValuePairSyntax);
    // An empty value such as "color: ;" in strict mode reports "a term expected" and still closes
    // an empty list.
    if (!taken && strict) {
      createTermExpectedErrorElement();
    }
    boolean result = taken;
    while (true) {
      IElementType type = getTokenType();

      if ((type == COMMA || type == CSS_SLASH) && !stopSet.contains(type)) {
        addTokenAndSkipWhitespace();
      }

      if (!parseTerm(strict, nameValuePairSyntax)) {
        if (isDone() || isTermListFinished() || stopSet.contains(getTokenType())) {
          termList.done(CSS_TERM_LIST);
          // An empty list does not take a lone trailing whitespace token, avoiding a node that
          // consists only of that whitespace.
          if (!taken) {
            termList.setCustomEdgeTokenBinders(emptyBefore, emptyBeforeWithMoreThanOneWhiteSpaceR);
          }
          return result;
        }
        result = false;
        if (strict) {
          createTermExpectedErrorElement();
        }

        addToken();
      }
    }
  }

  protected boolean isTermListFinished() {
    IElementType type = getTokenType();
    return type == SEMICOLON || type == RBRACE || type == IMPORTANT || type == RPAREN;
  }

  /**
   * Returns false without consuming when the token cannot start a term; otherwise it always
   * produces a CSS_TERM, possibly holding only a sign or an error.
   */
  protected boolean _parseTerm(boolean strict, boolean nameValuePairSyntax) {
    IElementType tokenType = getTokenType();

    if (!isIdent(tokenType) && tokenType != HASH && tokenType != NUMBER &&
        tokenType != MINUS &&
        tokenType != PLUS &&
        tokenType != STRING_TOKEN &&
        tokenType != URI_START &&
        tokenType != FUNCTION_TOKEN &&
        tokenType != CssElementTypes.CSS_UNICODE_RANGE &&
        tokenType != CssElementTypes.CSS_EXPRESSION) {
      return false;
    }

    PsiBuilder.Marker term = createCompositeElement();
    int minusOrPlusEndOffset = -1;
    if (tokenType == MINUS || tokenType == PLUS) {
      // The start offset of the raw token after the sign, i.e. the sign's end, lets
      // parseNumberTerm tell "-5" from "- 5".
      minusOrPlusEndOffset = myBuilder.rawTokenTypeStart(1);
      addToken();
    }

    // The type is read again because a sign may have been consumed.
    tokenType = getTokenType();
    if (isIdent(tokenType) || tokenType == HASH) {
      addTokenAndSkipWhitespace();
      // With name-value syntax, "a=b" is one term whose value is parsed as a nested term.
      if (nameValuePairSyntax && getTokenType() == CssElementTypes.CSS_EQ) {
        addTokenAndSkipWhitespace();
        parseTerm(strict);
      }
    }
    else if (tokenType == CssElementTypes.CSS_UNICODE_RANGE) {
      addToken();
    }
    else if (parseUri() ||
        parseNumberTerm(minusOrPlusEndOffset) ||
        parseCssString() ||
        parseFunction(strict) ||
        parseExpression()) {
      // the term has been consumed
    }
    else if (tokenType == null) {
      // Nothing.
    }
    else {
      // Reached for a token that passed the start check but matched no branch, such as whatever
      // follows a lone sign.
      createErrorElement(CssBundle.message("unexpected.token"));
      addToken();
    }

    term.done(CSS_TERM);
    return true;
  }

  private boolean parseTerm(final boolean strict) {
    return parseTerm(strict, false);
  }

  private boolean parseTerm(final boolean strict, final boolean nameValuePairSyntax) {
    return _parseTerm(strict, nameValuePairSyntax);
  }

  /**
   * "expression" is the keyword, then its parenthesised content parsed by
   * parseExpressionTokenList.
   */
  private boolean parseExpression() {
    if (getTokenType() != CssElementTypes.CSS_EXPRESSION) return false;
    PsiBuilder.Marker expression = createCompositeElement();
    addTokenAndSkipWhitespace();
    parseExpressionTokenList();
    expression.done(CssElementTypes.CSS_EXPRESSION);
    return true;
  }
  
  private static boolean isCssExpressionType(IElementType type) {
    if (type == CssElementTypes.CSS_COLON || type == CssElementTypes.CSS_EQ || type == CssElementTypes.CSS_GT || type == CssElementTypes.CSS_MINUS || type == CssElementTypes.CSS_PLUS || type == CssElementTypes.CSS_PERIOD || type == CssElementTypes.CSS_SLASH || type == CssElementTypes.CSS_BAD_CHARACTER || type == CssElementTypes.CSS_FUNCTION_TOKEN) return true;
    return false;
  }

  /**
   * Consumes operators and terms while counting parentheses, and returns once the count drops back
   * to zero after a ')'; "expression(a + (b))" stops after the last ')'.
   */
  private void parseExpressionTokenList() {

    // Count of '(' tokens taken and not yet closed in this expression.
    int openParen = 0;
    // Once a function token has appeared, ';' and '}' no longer end the expression and are
    // consumed like other tokens.
    boolean afterFunction = false;

    while (true) {
      IElementType type = getTokenType();
      // Operators and function tokens are consumed directly; function arguments are then read as
      // ordinary terms.
      if (isCssExpressionType(type)){
        addTokenAndSkipWhitespace();
        if (type == CssElementTypes.CSS_FUNCTION_TOKEN){
          afterFunction = true;
        }
      } else if(!parseTerm(false, false)) {
        if(getTokenType() == CssElementTypes.CSS_LPAREN) {
          openParen++;
          addToken();
        }
        else if(getTokenType() == CssElementTypes.CSS_RPAREN) {
          openParen--;
          addToken();
          if (openParen == 0) {
            break;
          }
        }
        else if (isDone() || (type == SEMICOLON || type == RBRACE) && !afterFunction) {
          // At the end of input, or at ';' or '}' with no function seen, an unclosed '(' is
          // reported as a missing ')'.
          if (openParen > 0) {
            addRParenOrError();
          }
          break;
        } else {
          addToken();
        }
      }
    }
  }

  /**
   * The function token holds only the name, so the token after it, the opening parenthesis, is
   * consumed without a type check.
   */
  protected boolean parseFunction(final boolean strict) {
    if (getTokenType() != FUNCTION_TOKEN) return false;
    PsiBuilder.Marker function = createCompositeElement();
    final String functionName = getTokenText();
    addToken();

    addTokenAndSkipWhitespace();
    if (getTokenType() != CssElementTypes.CSS_RPAREN) {
      // Arguments are a term list that is strict when the caller is; for a function named "Embed",
      // any case, they use name=value syntax. An immediate ')' leaves no term list.
      parseTermList(strict, "Embed".equalsIgnoreCase(functionName));
    }
    addRParenOrError();

    function.done(CSS_FUNCTION);
    return true;
  }

  /**
   * Same shape as parseFunction, but arguments are pseudo terms, as in ":not(.a)" or
   * ":nth-child(2n+1)".
   */
  protected boolean parsePseudoFunction() {
    if (getTokenType() != FUNCTION_TOKEN) return false;

    PsiBuilder.Marker function = createCompositeElement();
    addToken();

    addTokenAndSkipWhitespace();

    parsePseudoTermList();

    addRParenOrError();

    function.done(CSS_FUNCTION);
    return true;
  }

  /**
   * Reads an "an+b" style argument built from signs, numbers and identifiers; a leading identifier
   * must be "n". The expression node closes at the first other token, and true is returned only
   * when that token is ')'.
   */
  private boolean parsePseudoExpression() {
    if (!isIdent() && NUMBER != getTokenType() && PLUS != getTokenType() && MINUS != getTokenType()) {
      return false;
    }

    if (isIdent() && !"n".equalsIgnoreCase(getTokenText())) {
      return false;
    }

    PsiBuilder.Marker expression = createCompositeElement();

    // Set once a sign or number has been consumed, so a later bare number or identifier is
    // reported as missing '+' or '-': "2n 3" flags the "3".
    boolean op = false;
    while (true) {
      final IElementType tokenType = getTokenType();

      // The marker is closed even when false is returned, so tokens already consumed stay inside
      // the expression node.
      if (!(MINUS == tokenType || PLUS == tokenType || NUMBER == tokenType || isIdent(tokenType))) {
        expression.done(CssElementTypes.CSS_EXPRESSION);
        return RPAREN == tokenType;
      }

      if (MINUS == tokenType || PLUS == tokenType) {
        addTokenAndSkipWhitespace();
        if (NUMBER == getTokenType()) {
          addTokenAndSkipWhitespace();
        }

        if (isIdent()) {
          addIdentOrError(); // non-ident n in div[value=10n-1]
        }

        op = true;
      } else if (NUMBER == tokenType) {
        // Tracing "2n+1": number "2" and identifier "n" are taken, then '+' and "1", and ')' ends
        // with true.
        if (op) {
          createErrorElement("'+' or '-' expected");
        }

        addTokenAndSkipWhitespace();
        if (isIdent()) {
          addIdentOrError();
        }

        op = true;
      } else if (isIdent()) {
        if (op) {
          createErrorElement("'+' or '-' expected");
        }
        addIdentOrError();
      }
    }
  }

  /**
   * Returns false without consuming when the token cannot start a pseudo argument; otherwise
   * always closes a CSS_TERM.
   */
  protected boolean parsePseudoTerm() {
    IElementType tokenType = getTokenType();

    if (!isIdent(tokenType) && tokenType != HASH && tokenType != PERIOD && tokenType != COLON &&
        tokenType != LBRACKET &&
        tokenType != NUMBER &&
        tokenType != PLUS &&
        tokenType != ASTERISK &&
        tokenType != STRING_TOKEN &&
        tokenType != MINUS) {
      return false;
    }

    PsiBuilder.Marker term = createCompositeElement();

    tokenType = getTokenType();

    // The an+b form is tried first, so "n+1" is one expression while other identifiers become
    // plain identifier terms.
    if (parsePseudoExpression()) {
      // Ok
    } else if (isIdent()) {
      addIdentOrError();
    }  else if (tokenType == HASH) {
      // An id may be followed directly by an attribute selector.
      addTokenAndSkipWhitespace();
      parseAttribute();
    } else if (tokenType == STRING_TOKEN) {
      parseCssString();
    } else if (parseAttribute() || parsePseudo() || parseClass()) {
      // the term has been consumed
    } else if (tokenType == null) {
      // Nothing.
    } else {
      createErrorElement(CssBundle.message("unexpected.token"));
      addToken();
    }

    term.done(CSS_TERM);
    return true;
  }

  /**
   * Like parseTermList but always strict and without '/' separators; it ends at end of input or at
   * ';', '}', "!important" or ')'.
   */
  private void parsePseudoTermList() {

    PsiBuilder.Marker termList = createCompositeElement();

    boolean taken = parsePseudoTerm();
    if (!taken) {
      createTermExpectedErrorElement();
    }
    while (true) {
      IElementType type = getTokenType();
      if (type == COMMA) {
        addTokenAndSkipWhitespace();
      }

      if (!parsePseudoTerm()) {
        type = getTokenType();
        if (isDone() || type == SEMICOLON || type == RBRACE || type == IMPORTANT || type == RPAREN) {
          termList.done(CSS_TERM_LIST);
          return;
        }
        createTermExpectedErrorElement();

        addToken();
      }
    }
  }

  /**
   * Accepts a URL token starting with "#{", an optional string, and a URL token ending with "}",
   * i.e. a "#{" ... "}" placeholder around a string inside url(...).
   */
  private boolean parseJsfResource() {
    if (getTokenType() != CssElementTypes.CSS_URL) return false;
    String tokenText = getTokenText();
    if (tokenText != null && tokenText.startsWith("#{")) {

      addToken();

      // Without a string only the opening URL token is consumed, and the form still counts as
      // parsed.
      if (getTokenType() != STRING_TOKEN) {
        return true;
      }

      addToken();

      if (getTokenType() == CssElementTypes.CSS_URL) {
        tokenText = getTokenText();
        if (tokenText != null && tokenText.endsWith("}")) {
          addToken();
        }
      }

      return true;
    }

    return false;
  }

  /**
   * Hook for subclasses to parse custom url(...) content; false falls back to a string, the
   * "#{...}" form or a plain URL token.
   */
  protected boolean parseUriContent(){
    return false;
  }

  /**
   * A URI is the url keyword, '(', one content form and ')'; a missing part is reported and
   * parsing continues.
   */
  protected boolean parseUri(){
    if (getTokenType() != URI_START) return false;

    PsiBuilder.Marker uri = createCompositeElement();

    addToken();

    addLParenOrError();

    if (!parseUriContent() && !parseCssString() && !parseJsfResource()) {
      if (getTokenType() == CssElementTypes.CSS_URL) {
        addToken();
      } else {
        createErrorElement(CssBundle.message("expected.a.string.or.a.url"));
      }
    }

    addRParenOrError();

    uri.done(CSS_URI);
    return true;
  }

  /**
   * A number followed directly by an identifier or '%' is one number term, e.g. "10px" or "50%",
   * while "10 px" yields the number alone.
   */
  private boolean parseNumberTerm(final int minusPlusEndOffset) {
    if (getTokenType() != NUMBER) return false;
    // When a sign is separated from the number by whitespace, true is returned without consuming
    // it, so the sign forms its own term and the number becomes the next term.
    if (minusPlusEndOffset != -1 && minusPlusEndOffset != myBuilder.getCurrentOffset()) return true;

    PsiBuilder.Marker numberTerm = createCompositeElement();

    // The start of the next raw token equals the number's end offset, which is compared with the
    // unit's start to confirm there is no gap.
    int numberEnd = myBuilder.rawTokenTypeStart(1);
    addToken();

    IElementType tokenType = getTokenType();
    final int identStart = myBuilder.getCurrentOffset();
    if ((isIdent(tokenType) || tokenType == CSS_PERCENT) && (numberEnd == identStart)) {
      addToken();
    }

    numberTerm.done(CSS_NUMBER_TERM);
    return true;
  }

  /**
   * Switches on/off syntax error reporting.
   * @param _doSyntaxErrorReporting new switch state
   */
  public static void setDoSyntaxErrorReporting(boolean _doSyntaxErrorReporting) {
    // Takes effect for every instance, and for calls made afterwards only.
    doSyntaxErrorReporting = _doSyntaxErrorReporting;
  }

  /**
   * Before '}' a missing ';' is not reported; elsewhere it is reported without consuming anything.
   */
  protected void expectSemicolonOrRBrace(){
    if (getTokenType() != CSS_RBRACE) {
      expect(CSS_SEMICOLON, "';'");
    }
  }
}
