/*
 * Turns specification text into sym token codes, one per call to next(), and leaves each token's
 * text and starting line in the public fields for the parser. Outside methods blocks it skips
 * whitespace and // comments, and reads identifiers, keywords and single-character punctuation.
 * Once it has returned METHODS, an identifier and '{' in a row, it returns each following raw line
 * as LINE. That lasts until a line holding only '}' at brace depth zero, which it returns as
 * RBRACE.
 */
package classgen;

import java.util.HashMap;

/*
 * Lexer
 * 
 * Splits a specification into the tokens of sym. After "methods Name {"
 * every line is one LINE token, up to the line that holds a lone "}" while
 * the braces of the lines between are balanced.
 */
public class Lexer {
	private static final HashMap<String, Integer> keywords = new HashMap<String, Integer>();
	static {
		keywords.put("package", sym.PACKAGE);
		keywords.put("attribute", sym.ATTRIBUTE);
		keywords.put("inherited", sym.INHERITED);
		keywords.put("synthesized", sym.SYNTHESIZED);
		keywords.put("of", sym.OF);
		keywords.put("with", sym.WITH);
		keywords.put("subtrees", sym.SUBTREES);
		keywords.put("enum", sym.ENUM);
		keywords.put("methods", sym.METHODS);
	}

	private String input;
	private int pos = 0;
	private int line = 1;
	private boolean inMethods = false;
	/**
	 * Brace nesting inside a methods block, counted over the lines already returned.
	 */
	private int depth;
	/**
	 * The kinds of the two previous tokens, kept so that next() can spot METHODS IDENT LBRACE.
	 */
	private int last, beforeLast;
	/** The text and the line of the token that next() returned. */
	public String text;
	public int tokenLine;

	public Lexer(String input) {
		this.input = input;
	}

	public int next() {
		int token = inMethods ? nextLine() : nextToken();
		if(token == sym.LBRACE && last == sym.IDENT && beforeLast == sym.METHODS) {
			inMethods = true;
			depth = 0;
			// Whatever follows '{' on its line is dropped, so the first LINE is the line after it.
			skipLine();
		}
		beforeLast = last;
		last = token;
		return token;
	}

	private void skipLine() {
		while(pos < input.length() && input.charAt(pos) != '\n')
			pos++;
		// Steps over the newline; on a last line without one, pos ends one past the length, so the
		// substring below still takes the whole line.
		pos++;
		line++;
	}

	private int nextLine() {
		tokenLine = line;
		if(pos >= input.length()) {
			text = "end of input";
			return sym.EOF;
		}
		int start = pos;
		skipLine();
		text = input.substring(start, pos - 1);
		if(text.endsWith("\r"))
			text = text.substring(0, text.length() - 1);
		// A lone '}' ends the block only while the braces of earlier lines balance: after the
		// lines "if(x) {" and "}" the depth goes 1 then 0, so only the next "}" ends it.
		if(depth == 0 && text.trim().equals("}")) {
			inMethods = false;
			return sym.RBRACE;
		}
		for(char c: text.toCharArray())
			if(c == '{')
				depth++;
			else if(c == '}')
				depth--;
		return sym.LINE;
	}

	private int nextToken() {
		while(pos < input.length()) {
			char c = input.charAt(pos);
			if(c == '\n') {
				line++;
				pos++;
			} else if(Character.isWhitespace(c))
				pos++;
			else if(input.startsWith("//", pos))
				while(pos < input.length() && input.charAt(pos) != '\n')
					pos++;
			else
				break;
		}
		tokenLine = line;
		if(pos >= input.length()) {
			text = "end of input";
			return sym.EOF;
		}
		int start = pos;
		char c = input.charAt(pos++);
		if(Character.isJavaIdentifierStart(c)) {
			while(pos < input.length() && Character.isJavaIdentifierPart(input.charAt(pos)))
				pos++;
			text = input.substring(start, pos);
			Integer keyword = keywords.get(text);
			return keyword != null ? keyword : sym.IDENT;
		}
		text = String.valueOf(c);
		switch(c) {
		case ':':
			// Once ':' is consumed, a following ":=" makes "::=", returned as LHS; a ':' not
			// followed by ":=" is COLON, so "::" alone gives two COLONs.
			if(!input.startsWith(":=", pos))
				return sym.COLON;
			pos += 2;
			text = "::=";
			return sym.LHS;
		case '|': return sym.BAR;
		case '*': return sym.STAR;
		case '[': return sym.LBRACK;
		case ']': return sym.RBRACK;
		case '{': return sym.LBRACE;
		case '}': return sym.RBRACE;
		case ',': return sym.COMMA;
		case '.': return sym.DOT;
		case ';': return sym.SEMICOLON;
		// Any other character comes back as error, with the character as its text for the parser's
		// message.
		default: return sym.error;
		}
	}
}
