/*
 * An enum declaration: its name and its element names in input order. It has no child nodes, so
 * childrenAccept does nothing.
 */
package classgen.syntax;

public class EnumProduction implements SyntaxNode {
	private String name;
	private StringList elements;

	public EnumProduction(String name, StringList elements) {
		this.name = name;
		this.elements = elements;
	}

	public String getName() {
		return name;
	}

	public StringList getElements() {
		return elements;
	}

	public void accept(VisitorAdaptor visitor) {
		visitor.visit(this);
	}

	public void childrenAccept(VisitorAdaptor visitor) {}
}
