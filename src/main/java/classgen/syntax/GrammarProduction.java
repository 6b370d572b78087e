/*
 * Holds one parsed production and passes visits on to its single child node. The flags tell which
 * kind the child is: hasAlternatives for a variant, isList for a list production, neither for a
 * record; Parser never sets both.
 */
package classgen.syntax;

/*
 * GrammarProduction
 * 
 * A record (child: ItemList), a variant (child: AlternativeList) or a
 * list production (child: its ListItem).
 */
public class GrammarProduction implements SyntaxNode {
	private String name;
	/**
	 * The name given in brackets after the production name, or null.
	 */
	private String extending;
	private boolean hasAlternatives;
	private boolean isList;
	private SyntaxNode child;

	public GrammarProduction(String name, String extending,
			boolean hasAlternatives, boolean isList, SyntaxNode child) {
		this.name = name;
		this.extending = extending;
		this.hasAlternatives = hasAlternatives;
		this.isList = isList;
		this.child = child;
	}

	public String getName() {
		return name;
	}

	public String getExtending() {
		return extending;
	}

	public boolean getHasAlternatives() {
		return hasAlternatives;
	}

	public boolean getIsList() {
		return isList;
	}

	public void accept(VisitorAdaptor visitor) {
		visitor.visit(this);
	}

	public void childrenAccept(VisitorAdaptor visitor) {
		child.accept(visitor);
	}
}
