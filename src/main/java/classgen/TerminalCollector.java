/*
 * Walks the parsed specification and prints a warning for each record or list item whose type is
 * neither a built-in Java type name nor a declared non-terminal. The item is kept and treated as a
 * terminal type. Only the keys of the built-in table matter, and the lookup is an exact,
 * case-sensitive string match.
 */
package classgen;

import classgen.syntax.Alternative;
import classgen.syntax.ListItem;
import classgen.syntax.RecordItem;
import classgen.syntax.StringList;
import classgen.syntax.VisitorAdaptor;

import java.util.Hashtable;

/*
 * TerminalCollector
 * 
 * Warns about item types that are neither known terminal types
 * nor declared non-terminals.
 */
public class TerminalCollector extends VisitorAdaptor {
	private StringList nonTerminals;
	@SuppressWarnings("rawtypes")
	private Hashtable knownTerminals;
	public boolean errors;

	@SuppressWarnings("unchecked")
	public TerminalCollector(StringList nonterm) {
		nonTerminals = nonterm;
	    knownTerminals = new Hashtable();
	    knownTerminals.put("String", "");
	    knownTerminals.put("StringBuffer", "");
	    knownTerminals.put("Character", "");
	    knownTerminals.put("Integer", "");
	    knownTerminals.put("Boolean", "");
	    knownTerminals.put("Double", "");
	    knownTerminals.put("Float", "");
	    knownTerminals.put("boolean", "");
	    knownTerminals.put("int", "");
	    knownTerminals.put("double", "");
	    knownTerminals.put("float", "");
	    knownTerminals.put("char", "");
	    knownTerminals.put("byte", "");
	    knownTerminals.put("long", "");
	    knownTerminals.put("short", "");
	    knownTerminals.put("Byte", "");
	    knownTerminals.put("Long", "");
	    knownTerminals.put("Short", "");
	}

	public void visit(Alternative node) {}

	
	public void visit(RecordItem node) {
		String ident = node.getIdent();
	    if(!known(ident))
	    {
	    	System.out.println("Warning: class " + ident + " is unknown. " +
	    		"Assumed to be a terminal type. (line " + 
	    		node.getLine() + ")");
	    }
	}
	
	
	public void visit(ListItem node) {
	    // For a list item the element type is checked, not the list's own name.
	    String ident = node.getItemType();
	    if(!known(ident))
	    {
	    	System.out.println("Warning: class " + ident + " is unknown. " +
	    		"Assumed to be a terminal type. (line " + 
	    		node.getLine() + ")");
	    }
	}

	/**
	 * Example: "int" and "Integer" are known, but "integer" is not unless it is declared as a
	 * non-terminal.
	 */
	private boolean known(String ident) {
		return (knownTerminals.containsKey(ident) || 
	    		nonTerminals.contains(ident));
	}

}
