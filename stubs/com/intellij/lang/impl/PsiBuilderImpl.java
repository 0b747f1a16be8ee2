// Stand-in for the host platform: the builder that turns a language's tokens and a parser's markers into a tree.
package com.intellij.lang.impl;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lexer.Lexer;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

import host.Plugin;

public class PsiBuilderImpl implements PsiBuilder {
  private static final WhitespacesAndCommentsBinder DEFAULT_LEFT = (tokens, atStreamEdge, getter) -> tokens.size();
  private static final WhitespacesAndCommentsBinder DEFAULT_RIGHT = (tokens, atStreamEdge, getter) -> 0;

  private final CharSequence myText;
  private final TokenSet myWhitespaces;
  private final TokenSet myComments;
  private final ASTFactory myFactory;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private final List<MarkerImpl> myProductions = new ArrayList<>();
  private int myCurrent;
  private int myDoneCount;
  private MarkerImpl myLatestDone;

  public PsiBuilderImpl(ParserDefinition definition, ASTFactory factory, CharSequence text) {
    myText = text;
    myFactory = factory;
    myWhitespaces = definition.getWhitespaceTokens();
    myComments = definition.getCommentTokens();
    // The lexer is created with a null project, whereas the platform passes the project being
    // parsed, so a definition whose lexer depends on the project sees null here.
    Lexer lexer = definition.createLexer(null);
    for (lexer.start(text, 0, text.length(), 0); lexer.getTokenType() != null; lexer.advance()) {
      myTypes.add(lexer.getTokenType());
      myStarts.add(lexer.getTokenStart());
    }
    myStarts.add(text.length());
  }

  /** Parses a text as a node of the given type with the parser of the type's language. */
  public static CompositeElement parse(IElementType type, CharSequence text) {
    String language = type.getLanguage().getID();
    ParserDefinition definition = Plugin.instance("lang.parserDefinition", language);
    PsiBuilderImpl builder = new PsiBuilderImpl(definition, Plugin.instance("lang.ast.factory", language), text);
    return (CompositeElement)definition.createParser(null).parse(type, builder);
  }

  private boolean isWhitespaceOrComment(int lexeme) {
    return lexeme < myTypes.size() && (myWhitespaces.contains(myTypes.get(lexeme)) || myComments.contains(myTypes.get(lexeme)));
  }

  private void skipWhitespace() {
    while (isWhitespaceOrComment(myCurrent)) myCurrent++;
  }

  @Override
  public IElementType getTokenType() {
    skipWhitespace();
    return myCurrent < myTypes.size() ? myTypes.get(myCurrent) : null;
  }

  @Override
  public String getTokenText() {
    if (getTokenType() == null) return null;
    return myText.subSequence(myStarts.get(myCurrent), myStarts.get(myCurrent + 1)).toString();
  }

  @Override
  public void advanceLexer() {
    if (getTokenType() != null) myCurrent++;
  }

  @Override
  public IElementType lookAhead(int steps) {
    int lexeme = myCurrent;
    while (isWhitespaceOrComment(lexeme)) lexeme++;
    for (int i = 0; i < steps && lexeme < myTypes.size(); i++) {
      lexeme++;
      while (isWhitespaceOrComment(lexeme)) lexeme++;
    }
    return lexeme < myTypes.size() ? myTypes.get(lexeme) : null;
  }

  @Override
  public IElementType rawLookup(int steps) {
    int lexeme = myCurrent + steps;
    return lexeme >= 0 && lexeme < myTypes.size() ? myTypes.get(lexeme) : null;
  }

  @Override
  public int rawTokenTypeStart(int steps) {
    int lexeme = Math.max(0, Math.min(myCurrent + steps, myTypes.size()));
    return myStarts.get(lexeme);
  }

  @Override
  public int getCurrentOffset() {
    return myStarts.get(myCurrent);
  }

  @Override
  public Marker mark() {
    MarkerImpl marker = new MarkerImpl(myCurrent);
    myProductions.add(marker);
    return marker;
  }

  @Override
  public void error(String message) {
    // Each call adds a new empty error element, whereas the platform skips the error when the last
    // production is already an error at the same token.
    mark().error(message);
  }

  @Override
  public LighterASTNode getLatestDoneMarker() {
    return myLatestDone;
  }

  @Override
  public ASTNode getTreeBuilt() {
    MarkerImpl root = myProductions.get(0);
    List<MarkerImpl> stack = new ArrayList<>();
    for (MarkerImpl marker : myProductions) {
      while (!stack.isEmpty() && stack.get(stack.size() - 1).myDoneOrder < marker.myDoneOrder) stack.remove(stack.size() - 1);
      if (!stack.isEmpty()) stack.get(stack.size() - 1).myChildren.add(marker);
      stack.add(marker);
    }
    root.myStart = 0;
    root.myEnd = myTypes.size();
    bindChildren(root);
    return build(root);
  }

  /** Places the children's edges in their whitespace runs, inside the parent and after the previous sibling. */
  private void bindChildren(MarkerImpl parent) {
    int previousEnd = parent.myStart;
    for (MarkerImpl child : parent.myChildren) {
      child.myStart = Math.min(Math.max(bind(child.myStart, child.myLeft, false), previousEnd), parent.myEnd);
      child.myEnd = Math.min(Math.max(bind(child.myEnd, child.myRight, true), child.myStart), parent.myEnd);
      previousEnd = child.myEnd;
      bindChildren(child);
    }
  }

  private int bind(int lexeme, WhitespacesAndCommentsBinder binder, boolean right) {
    int runStart = lexeme;
    while (runStart > 0 && isWhitespaceOrComment(runStart - 1)) runStart--;
    int runEnd = lexeme;
    while (isWhitespaceOrComment(runEnd)) runEnd++;
    List<IElementType> run = new ArrayList<>(myTypes.subList(runStart, runEnd));
    WhitespacesAndCommentsBinder used = binder != null ? binder : right ? DEFAULT_RIGHT : DEFAULT_LEFT;
    boolean atStreamEdge = right ? runEnd == myTypes.size() : runStart == 0;
    // The binder gets null as its token-text getter, whereas the platform passes one that returns
    // each token's text, so a custom binder that reads token text fails here.
    return runStart + used.getEdgePosition(run, atStreamEdge, null);
  }

  private CharSequence lexemeText(int lexeme) {
    return myText.subSequence(myStarts.get(lexeme), myStarts.get(lexeme + 1));
  }

  private TreeElement build(MarkerImpl marker) {
    CharSequence text = myText.subSequence(myStarts.get(marker.myStart), myStarts.get(marker.myEnd));
    if (marker.myCollapsed && !(marker.myType instanceof ILazyParseableElementType)) {
      return createLeaf(marker.myType, text);
    }
    CompositeElement node = marker.myErrorMessage != null ? new PsiErrorElement(marker.myErrorMessage) : createComposite(marker.myType);
    if (marker.myCollapsed) {
      node.setLazyText(text.toString());
      return node;
    }
    int lexeme = marker.myStart;
    for (MarkerImpl child : marker.myChildren) {
      for (; lexeme < child.myStart; lexeme++) node.addChild(createLeaf(myTypes.get(lexeme), lexemeText(lexeme)));
      node.addChild(build(child));
      lexeme = child.myEnd;
    }
    for (; lexeme < marker.myEnd; lexeme++) node.addChild(createLeaf(myTypes.get(lexeme), lexemeText(lexeme)));
    return node;
  }

  private CompositeElement createComposite(IElementType type) {
    CompositeElement node = myFactory.createComposite(type);
    return node != null ? node : new CompositeElement(type);
  }

  private LeafElement createLeaf(IElementType type, CharSequence text) {
    if (type == TokenType.WHITE_SPACE) return new PsiWhiteSpace(text);
    LeafElement leaf = myFactory.createLeaf(type, text);
    return leaf != null ? leaf : new LeafElement(type, text);
  }

  private class MarkerImpl implements Marker, LighterASTNode {
    private int myStart;
    private int myEnd;
    private int myDoneOrder = Integer.MAX_VALUE;
    private IElementType myType;
    private String myErrorMessage;
    private boolean myCollapsed;
    private WhitespacesAndCommentsBinder myLeft;
    private WhitespacesAndCommentsBinder myRight;
    private final List<MarkerImpl> myChildren = new ArrayList<>();

    MarkerImpl(int start) {
      myStart = start;
    }

    @Override
    public void done(IElementType type) {
      myType = type;
      myEnd = myCurrent;
      myDoneOrder = myDoneCount++;
      myLatestDone = this;
    }

    @Override
    public void collapse(IElementType type) {
      int index = myProductions.indexOf(this);
      myProductions.subList(index + 1, myProductions.size()).clear();
      myCollapsed = true;
      done(type);
    }

    @Override
    public void drop() {
      myProductions.remove(this);
    }

    @Override
    public void rollbackTo() {
      myCurrent = myStart;
      int index = myProductions.indexOf(this);
      myProductions.subList(index, myProductions.size()).clear();
    }

    @Override
    public void error(String message) {
      myErrorMessage = message;
      done(TokenType.ERROR_ELEMENT);
    }

    @Override
    public void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right) {
      if (left != null) myLeft = left;
      if (right != null) myRight = right;
    }
  }
}
