/*
 * Pulls tokens from a Lexer one ahead and builds a Specification from the productions, attribute
 * declarations and methods blocks it gathers in its fields. After the package line, the first
 * token picks each top-level construct: an identifier starts a production, enum an enumeration,
 * methods a methods block, and anything else an attribute declaration. Along the way it records in
 * nonTerminals every production name, labelled alternative and list class it meets.
 */
package classgen;

import classgen.syntax.Alternative;
import classgen.syntax.AlternativeList;
import classgen.syntax.AttribDecl;
import classgen.syntax.AttribDeclList;
import classgen.syntax.EnumProduction;
import classgen.syntax.GrammarProduction;
import classgen.syntax.ItemList;
import classgen.syntax.LineList;
import classgen.syntax.Line;
import classgen.syntax.ListItem;
import classgen.syntax.Method;
import classgen.syntax.NodeList;
import classgen.syntax.ProductionList;
import classgen.syntax.RecordItem;
import classgen.syntax.Specification;
import classgen.syntax.StringList;

/*
 * Parser
 * 
 * Reads a specification by recursive descent. An input that breaks the
 * grammar throws MalformedInputException naming the line and what was
 * expected there.
 */
public class Parser {
	private Lexer lexer;
	private int token;
	private ProductionList productions = new ProductionList();
	private AttribDeclList attribDecls = new AttribDeclList();
	private NodeList<Method> methods = new NodeList<Method>();
	private StringList nonTerminals = new StringList();

	public Parser(String input) {
		lexer = new Lexer(input);
		// Primes the one-token lookahead that every method tests before consuming.
		token = lexer.next();
	}

	public Specification parse() {
		expect(sym.PACKAGE, "package");
		String name = ident();
		// Dotted parts are joined, so "package a.b;" gives "a.b".
		while(accept(sym.DOT))
			name += "." + ident();
		expect(sym.SEMICOLON, "';'");
		// A token that starts no other construct falls to attribute(), so a stray ';' fails with
		// "expected a declaration but found ';'".
		while(token != sym.EOF) {
			if(token == sym.IDENT)
				production();
			else if(token == sym.ENUM)
				enumeration();
			else if(token == sym.METHODS)
				methods();
			else
				attribute();
		}
		return new Specification(name, productions, attribDecls, methods, nonTerminals);
	}

	private void production() {
		String name = ident();
		String extending = null;
		if(accept(sym.LBRACK)) {
			extending = ident();
			expect(sym.RBRACK, "']'");
		}
		expect(sym.LHS, "'::='");
		nonTerminals.append(name);
		ItemList items = new ItemList();
		// The first item picks the form: "A* ;" makes the whole production a list of A, "A* L sel"
		// starts with a list item, "A sel" with a record item, and a name followed by anything
		// else starts alternatives, as in "Expr ::= Num: int value | Add: Expr l Expr r;".
		if(token == sym.IDENT) {
			int line = lexer.tokenLine;
			String type = ident();
			if(token == sym.STAR) {
				next();
				if(accept(sym.SEMICOLON)) {
					productions.append(new GrammarProduction(name, extending, false, true,
							new ListItem(type, name, null, extending, line)));
					return;
				}
				listItem(items, type, line);
			} else if(token == sym.IDENT)
				items.append(new RecordItem(type, ident(), line));
			else {
				productions.append(new GrammarProduction(name, extending, true, false,
						alternatives(type)));
				return;
			}
		}
		// Also handles an empty right side, "X ::= ;", which gives a record with no items.
		items(items);
		expect(sym.SEMICOLON, "';'");
		productions.append(new GrammarProduction(name, extending, false, false, items));
	}

	private AlternativeList alternatives(String first) {
		AlternativeList list = new AlternativeList();
		String name = first;
		while(true) {
			ItemList items = new ItemList();
			// Only labelled alternatives take items and become non-terminals; bare names, as in
			// "Expr ::= Num | Add;", add neither.
			boolean labelled = accept(sym.COLON);
			if(labelled) {
				nonTerminals.append(name);
				items(items);
			}
			list.append(new Alternative(name, labelled, items));
			if(accept(sym.SEMICOLON))
				return list;
			expect(sym.BAR, "'|', ':' or ';'");
			name = ident();
		}
	}

	private void items(ItemList items) {
		while(token == sym.IDENT) {
			int line = lexer.tokenLine;
			String type = ident();
			if(accept(sym.STAR))
				listItem(items, type, line);
			else
				items.append(new RecordItem(type, ident(), line));
		}
	}

	/**
	 * Reads "ListClass selector" after "Type*"; the list class becomes a non-terminal.
	 */
	private void listItem(ItemList items, String type, int line) {
		String listClass = ident();
		nonTerminals.append(listClass);
		items.append(new ListItem(type, listClass, ident(), null, line));
	}

	private void enumeration() {
		next();
		String name = ident();
		expect(sym.LBRACE, "'{'");
		StringList elements = identList();
		expect(sym.RBRACE, "'}'");
		productions.append(new EnumProduction(name, elements));
	}

	private void attribute() {
		// The inherited or synthesized keyword is optional and is not kept in the AttribDecl.
		if(!accept(sym.INHERITED))
			accept(sym.SYNTHESIZED);
		expect(sym.ATTRIBUTE, "a declaration");
		String type = ident();
		StringList selectors = identList();
		expect(sym.OF, "of");
		StringList classes = identList();
		boolean withSubtrees = accept(sym.WITH);
		if(withSubtrees)
			expect(sym.SUBTREES, "subtrees");
		expect(sym.SEMICOLON, "';'");
		attribDecls.append(new AttribDecl(type, selectors, classes, withSubtrees));
	}

	private void methods() {
		next();
		String name = ident();
		expect(sym.LBRACE, "'{'");
		LineList lines = new LineList();
		while(token == sym.LINE) {
			lines.append(new Line(lexer.text, lexer.tokenLine));
			next();
		}
		expect(sym.RBRACE, "'}'");
		methods.append(new Method(name, lines));
	}

	private StringList identList() {
		StringList list = new StringList();
		do
			list.append(ident());
		while(accept(sym.COMMA));
		return list;
	}

	private String ident() {
		// The text is read before expect advances the lexer, which overwrites it.
		String text = lexer.text;
		expect(sym.IDENT, "an identifier");
		return text;
	}

	private boolean accept(int kind) {
		if(token != kind)
			return false;
		next();
		return true;
	}

	private void expect(int kind, String what) {
		if(!accept(kind))
			throw new MalformedInputException("line " + lexer.tokenLine + ": expected " +
					what + " but found '" + lexer.text + "'");
	}

	private void next() {
		token = lexer.next();
	}
}
