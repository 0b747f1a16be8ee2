/*
 * Splits a range of CSS text into tokens one at a time for the parser. start records the buffer,
 * the exclusive end and the state, then lexes the first token; each advance lexes from where the
 * previous token ended, and getTokenType is null once the end is reached. lex tries whitespace
 * first, then the url states, then characters that begin multi-character tokens, then numbers and
 * identifiers, and last single punctuation. myState is the only value carried from one token to
 * the next, and whitespace tokens neither read nor change it.
 */
package com.intellij.psi.css.impl.parsing;

import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static com.intellij.psi.css.impl.CssElementTypes.*;

/**
 * A hand-written CSS lexer producing the tokens that {@link CssParser2} reads. It may be started at
 * any offset with state 0, so the text of a lazy node such as a declaration block lexes on its own.
 */
public class CssLexer implements Lexer {
  // The only states are those of url(...): after "url", inside the parentheses before the url
  // text, and after it, where only whitespace and ')' still belong to the url.
  private static final int URL_START = 1;
  private static final int URL_BODY = 2;
  private static final int URL_END = 3;

  /**
   * Lower-case at-rule names mapped to their symbol token; a name missing here lexes as
   * CSS_ATKEYWORD, and several names share a symbol, e.g. viewport and -ms-viewport.
   */
  private static final Map<String, IElementType> AT_KEYWORDS = new HashMap<String, IElementType>();

  static {
    AT_KEYWORDS.put("import", CSS_IMPORT_SYM);
    AT_KEYWORDS.put("media", CSS_MEDIA_SYM);
    AT_KEYWORDS.put("page", CSS_PAGE_SYM);
    AT_KEYWORDS.put("font-face", CSS_FONTFACE_SYM);
    AT_KEYWORDS.put("charset", CSS_CHARSET_SYM);
    AT_KEYWORDS.put("namespace", CSS_NAMESPACE_SYM);
    AT_KEYWORDS.put("supports", CSS_SUPPORTS_SYM);
    AT_KEYWORDS.put("viewport", CSS_VIEWPORT_SYM);
    AT_KEYWORDS.put("-ms-viewport", CSS_VIEWPORT_SYM);
    AT_KEYWORDS.put("document", CSS_DOCUMENT_SYM);
    AT_KEYWORDS.put("-moz-document", CSS_DOCUMENT_SYM);
    AT_KEYWORDS.put("region", CSS_REGION_SYM);
    // keyframes and its four prefixed forms, such as -webkit-keyframes, all give
    // CSS_KEYFRAMES_SYM.
    for (String prefix : new String[]{"", "-webkit-", "-moz-", "-o-", "-ms-"}) {
      AT_KEYWORDS.put(prefix + "keyframes", CSS_KEYFRAMES_SYM);
    }
    // Page margin boxes: ten top-/bottom- names such as top-left-corner, then six left-/right-
    // names such as right-middle.
    for (String side : new String[]{"top-", "bottom-"}) {
      for (String box : new String[]{"left-corner", "left", "center", "right", "right-corner"}) {
        AT_KEYWORDS.put(side + box, CSS_PAGE_MARGIN_SYM);
      }
    }
    for (String side : new String[]{"left-", "right-"}) {
      for (String box : new String[]{"top", "middle", "bottom"}) {
        AT_KEYWORDS.put(side + box, CSS_PAGE_MARGIN_SYM);
      }
    }
  }

  /**
   * Only offsets below myEnd are read; at() returns 0 beyond it.
   */
  private CharSequence myBuffer;
  /**
   * Exclusive end of the range; token() clamps every token end to it.
   */
  private int myEnd;
  /**
   * 0 or one of the URL_ states, set by identOrFunction and lex and cleared by each non-whitespace
   * token that does not set it again.
   */
  private int myState;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myState = initialState;
    // advance begins each token where the last one ended, so setting the end to startOffset makes
    // the first token start there.
    myTokenEnd = startOffset;
    // Lexes the first token at once, so the getters are valid right after start.
    advance();
  }

  public IElementType getTokenType() {
    return myTokenType;
  }

  public int getTokenStart() {
    return myTokenStart;
  }

  public int getTokenEnd() {
    return myTokenEnd;
  }

  public void advance() {
    myTokenStart = myTokenEnd;
    // A null type marks the end of the range.
    myTokenType = myTokenStart < myEnd ? lex(myTokenStart) : null;
  }

  private IElementType lex(int i) {
    char c = at(i);
    // Handled before the state is read and cleared, so the spaces in "url( a.png )" keep the url
    // state alive.
    if (isWhitespace(c)) {
      while (isWhitespace(at(i))) i++;
      return token(CSS_WHITE_SPACE, i);
    }
    int state = myState;
    // A state lasts for one token unless the branch taken sets it again.
    myState = 0;
    // identOrFunction sets URL_START only when '(' directly follows "url", so this '(' opens the
    // url.
    if (state == URL_START && c == '(') {
      myState = URL_BODY;
      return token(CSS_LPAREN, i + 1);
    }
    // url() with no text closes straight from URL_BODY; from URL_END a ')' ends the url.
    if ((state == URL_BODY || state == URL_END) && c == ')') {
      return token(CSS_RPAREN, i + 1);
    }
    // Trace for url( a.png ): '(' sets URL_BODY, the space is whitespace, a.png becomes CSS_URL
    // followed by a space so the state turns URL_END, then ')' is CSS_RPAREN.
    if (state == URL_BODY) {
      boolean quoted = c == '"' || c == '\'';
      int end = quoted ? stringEnd(i) : urlEnd(i);
      // Text right after the string or url text still belongs to the url, as in url(#{"a"}).
      char next = at(end);
      // A url that reaches the end of the range also moves to URL_END.
      myState = end < myEnd && !isWhitespace(next) && next != ')' && next != ';' ? URL_BODY : URL_END;
      return token(quoted ? CSS_STRING_TOKEN : CSS_URL, end);
    }

    switch (c) {
      case '/':
        // An unterminated comment runs to the end of the range; commentEnd may overshoot and
        // token() clamps it.
        return at(i + 1) == '*' ? token(CSS_COMMENT, commentEnd(i + 2)) : token(CSS_SLASH, i + 1);
      case '"':
      case '\'':
        return token(CSS_STRING_TOKEN, stringEnd(i));
      case '#':
        int hashEnd = nameEnd(i + 1);
        // A '#' with no name after it is a lone bad character; #fff and #1a are hashes, since
        // digits are name characters.
        return hashEnd > i + 1 ? token(CSS_HASH, hashEnd) : token(CSS_BAD_CHARACTER, i + 1);
      case '@':
        // '@' must start an identifier, or only the '@' is a bad character: @1 gives a bad
        // character, then a number.
        if (!isIdentStart(i + 1)) return token(CSS_BAD_CHARACTER, i + 1);
        int end = nameEnd(i + 1);
        // Matched lower-cased, so @MEDIA gives CSS_MEDIA_SYM and @foo gives CSS_ATKEYWORD.
        String name = myBuffer.subSequence(i + 1, end).toString().toLowerCase(Locale.ROOT);
        return token(AT_KEYWORDS.getOrDefault(name, CSS_ATKEYWORD), end);
      case '!':
        int word = i + 1;
        while (isWhitespace(at(word))) word++;
        // Whitespace may sit between '!' and important, which is matched in any case; 9 is the
        // length of "important", and a '!' without it is a one-character bad token.
        return startsWith(word, "important") ? token(CSS_IMPORTANT, word + 9) : token(CSS_BAD_CHARACTER, i + 1);
      case '<':
        if (startsWith(i, "<!--")) return token(CSS_CDO, i + 4);
        // "</" becomes an end-tag start; any other '<' is a bad character.
        return at(i + 1) == '/' ? token(XHTML_END_TAG_START, i + 2) : token(CSS_BAD_CHARACTER, i + 1);
      case '-':
        // Otherwise '-' falls through: "-x" or "--x" is an identifier, while "-5" gives CSS_MINUS
        // then the number 5.
        if (startsWith(i, "-->")) return token(CSS_CDC, i + 3);
        break;
      case '.':
        // ".5" is a number; ".foo" falls through to CSS_PERIOD, then an identifier.
        if (isDigit(at(i + 1))) return token(CSS_NUMBER, numberEnd(i));
        break;
      case '~':
      case '|':
      case '^':
      case '$':
      case '*':
        // Attribute match operators ~= |= ^= $= *=; without '=', ~ | * become their own tokens
        // below and ^ or $ a bad character.
        if (at(i + 1) == '=') {
          return token(c == '~' ? CSS_INCLUDES : c == '|' ? CSS_DASHMATCH : c == '^' ? CSS_BEGINS_WITH : c == '$' ? CSS_ENDS_WITH : CSS_CONTAINS, i + 2);
        }
        break;
      case 'u':
      case 'U':
        // U+ followed by a hex digit or '?' is a unicode range such as U+0025-00FF; any other u
        // starts an identifier.
        if (at(i + 1) == '+' && (isHexDigit(at(i + 2)) || at(i + 2) == '?')) return token(CSS_UNICODE_RANGE, unicodeRangeEnd(i + 2));
        break;
    }

    // Numbers exclude their unit: "10px" is CSS_NUMBER 10 then CSS_IDENT px, and "10%" ends in
    // CSS_PERCENT.
    if (isDigit(c)) return token(CSS_NUMBER, numberEnd(i));
    // Reached after the '-' and 'u' cases above, so those characters can still start identifiers.
    if (isIdentStart(i)) return identOrFunction(i);
    switch (c) {
      case '{':
        return token(CSS_LBRACE, i + 1);
      case '}':
        return token(CSS_RBRACE, i + 1);
      case '[':
        return token(CSS_LBRACKET, i + 1);
      case ']':
        return token(CSS_RBRACKET, i + 1);
      case '(':
        return token(CSS_LPAREN, i + 1);
      case ')':
        return token(CSS_RPAREN, i + 1);
      case ';':
        return token(CSS_SEMICOLON, i + 1);
      case ':':
        return token(CSS_COLON, i + 1);
      case ',':
        return token(CSS_COMMA, i + 1);
      case '.':
        return token(CSS_PERIOD, i + 1);
      case '>':
        return token(CSS_GT, i + 1);
      case '+':
        return token(CSS_PLUS, i + 1);
      case '-':
        return token(CSS_MINUS, i + 1);
      case '~':
        return token(CSS_TILDA, i + 1);
      case '*':
        return token(CSS_ASTERISK, i + 1);
      case '=':
        return token(CSS_EQ, i + 1);
      case '|':
        return token(CSS_PIPE, i + 1);
      case '%':
        return token(CSS_PERCENT, i + 1);
      // Anything else, such as a lone '^' or '$', '&' or '?', is a one-character bad token.
      default:
        return token(CSS_BAD_CHARACTER, i + 1);
    }
  }

  /**
   * An identifier, or the name of a function when '(' follows it directly: "url" starts a url,
   * "expression" takes everything up to its matching ')' as one token.
   */
  private IElementType identOrFunction(int i) {
    int end = nameEnd(i);
    // Only a '(' immediately after the name makes a function: "rgb (" is an identifier,
    // whitespace, then '('.
    if (at(end) != '(') return token(CSS_IDENT, end);
    String name = myBuffer.subSequence(i, end).toString();
    if (name.equalsIgnoreCase("url")) {
      myState = URL_START;
      // The '(' stays out of the token; URL_START makes lex treat it as the url's opening
      // parenthesis.
      return token(CSS_URI_START, end);
    }
    if (name.equalsIgnoreCase("expression")) {
      // balancedEnd starts at the '(', so expression(a(b)c) is one token through its last ')'.
      return token(CSS_EXPRESSION, balancedEnd(end));
    }
    // Name only: "rgb(" gives CSS_FUNCTION_TOKEN rgb, then CSS_LPAREN.
    return token(CSS_FUNCTION_TOKEN, end);
  }

  private IElementType token(IElementType type, int end) {
    // Helpers such as commentEnd and stringEnd can return past the range; clamping keeps every
    // token inside it.
    myTokenEnd = Math.min(end, myEnd);
    return type;
  }

  private char at(int i) {
    // 0 past the end is neither whitespace, digit nor name character, so the look-ahead loops stop
    // there without bounds checks.
    return i < myEnd ? myBuffer.charAt(i) : 0;
  }

  private boolean startsWith(int i, String text) {
    // Case-insensitive, and false when the text would run past the end.
    if (i + text.length() > myEnd) return false;
    return myBuffer.subSequence(i, i + text.length()).toString().equalsIgnoreCase(text);
  }

  private static boolean isWhitespace(char c) {
    return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
  }

  private static boolean isNewLine(char c) {
    return c == '\n' || c == '\r' || c == '\f';
  }

  private static boolean isDigit(char c) {
    return c >= '0' && c <= '9';
  }

  private static boolean isHexDigit(char c) {
    return isDigit(c) || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
  }

  private static boolean isNameStart(char c) {
    // Every char from 0x80 up counts, so non-ASCII names lex as identifiers.
    return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_' || c >= 0x80;
  }

  private static boolean isNameChar(char c) {
    return isNameStart(c) || isDigit(c) || c == '-';
  }

  private boolean isEscape(int i) {
    // A backslash followed by anything but a line break, and not in the last position of the
    // range.
    return at(i) == '\\' && i + 1 < myEnd && !isNewLine(at(i + 1));
  }

  private boolean isIdentStart(int i) {
    if (at(i) == '-') {
      i++;
      // A leading "--" always starts an identifier, e.g. the custom property --main; a single '-'
      // needs a name start or an escape after it, so -5 does not qualify.
      if (at(i) == '-') return true;
    }
    return isNameStart(at(i)) || isEscape(i);
  }

  private int nameEnd(int i) {
    while (true) {
      if (isNameChar(at(i))) {
        i++;
      }
      else if (isEscape(i)) {
        i++;
        // An escaped non-hex character, e.g. the ':' in a\:b, takes just that one character.
        if (!isHexDigit(at(i))) {
          i++;
          continue;
        }
        // Up to six hex digits, and one whitespace character after them ends the escape.
        for (int n = 0; n < 6 && isHexDigit(at(i)); n++) i++;
        if (isWhitespace(at(i))) i++;
      }
      else {
        return i;
      }
    }
  }

  private int numberEnd(int i) {
    while (isDigit(at(i))) i++;
    // A fraction only with a digit after the point: "1." ends at 1 and the '.' lexes separately.
    if (at(i) == '.' && isDigit(at(i + 1))) {
      i++;
      while (isDigit(at(i))) i++;
    }
    if (at(i) == 'e' || at(i) == 'E') {
      int exponent = at(i + 1) == '+' || at(i + 1) == '-' ? i + 2 : i + 1;
      // An exponent needs a digit after the optional sign: 1e3 and 1e-3 are single numbers, while
      // 1em is 1 then em.
      if (isDigit(at(exponent))) {
        i = exponent;
        while (isDigit(at(i))) i++;
      }
    }
    return i;
  }

  private int unicodeRangeEnd(int i) {
    // Up to six hex digits or '?' wildcards, e.g. U+4??, then an optional -end of up to six hex
    // digits, e.g. U+0-7F.
    for (int n = 0; n < 6 && (isHexDigit(at(i)) || at(i) == '?'); n++) i++;
    if (at(i) == '-' && isHexDigit(at(i + 1))) {
      i++;
      for (int n = 0; n < 6 && isHexDigit(at(i)); n++) i++;
    }
    return i;
  }

  private int commentEnd(int i) {
    while (i < myEnd && !(at(i) == '*' && at(i + 1) == '/')) i++;
    return i + 2;
  }

  /**
   * The end of the string starting at i, after its closing quote. An unterminated string ends
   * before the line break.
   */
  private int stringEnd(int i) {
    char quote = at(i++);
    while (i < myEnd) {
      char c = at(i);
      if (c == quote) return i + 1;
      if (isNewLine(c)) return i;
      if (c == '\\') {
        // A backslash skips the next character, so an escaped quote does not close the string; a
        // CRLF after the backslash counts as one escaped line break.
        i += at(i + 1) == '\r' && at(i + 2) == '\n' ? 3 : 2;
      }
      else {
        i++;
      }
    }
    // Unterminated at the end of the range; a backslash as the last character can push i past it,
    // which token() clamps.
    return i;
  }

  /**
   * Unquoted url text: up to ')', a quote or a line break, without the whitespace before it.
   */
  private int urlEnd(int i) {
    int start = i;
    // Stops before ')', a quote or a line break; an escape skips two characters, so an escaped ')'
    // stays in the url.
    while (i < myEnd && at(i) != ')' && at(i) != '"' && at(i) != '\'' && !isNewLine(at(i))) {
      i += isEscape(i) ? 2 : 1;
    }
    while (i > start + 1 && isWhitespace(at(i - 1))) i--;
    // Trailing whitespace is trimmed, but at least one character stays; lex never calls this on
    // whitespace, so the token always has text.
    return i;
  }

  /**
   * The end of the parenthesized text starting at the '(' at i, after its matching ')'. Parentheses
   * in strings do not count.
   */
  private int balancedEnd(int i) {
    int depth = 0;
    while (i < myEnd) {
      char c = at(i);
      // Strings are skipped whole, so a ')' inside quotes leaves the depth alone.
      if (c == '"' || c == '\'') {
        i = stringEnd(i);
        continue;
      }
      if (c == '(') {
        depth++;
      }
      else if (c == ')' && --depth == 0) {
        return i + 1;
      }
      i++;
    }
    // Unbalanced: the token runs to the end of the range.
    return i;
  }
}
