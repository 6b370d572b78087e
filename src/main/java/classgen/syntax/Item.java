package classgen.syntax;

/*
 * Item
 * 
 * A component of a record or an alternative: its type and its name.
 */
public abstract class Item implements SyntaxNode {
	private String ident;
	/**
	 * Null for the list item of a list production.
	 */
	private String selector;
	/**
	 * Line of the item's type in the specification.
	 */
	private int line;

	protected Item(String ident, String selector, int line) {
		this.ident = ident;
		this.selector = selector;
		this.line = line;
	}

	public String getIdent() {
		return ident;
	}

	public String getSelector() {
		return selector;
	}

	public int getLine() {
		return line;
	}

	public void childrenAccept(VisitorAdaptor visitor) {}
}
