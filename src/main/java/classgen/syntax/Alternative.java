package classgen.syntax;

/*
 * Alternative
 * 
 * A labelled alternative is generated as a subclass of its variant; a bare
 * one names a class that has its own production.
 */
public class Alternative implements SyntaxNode {
	private String name;
	/**
	 * True only for a labelled alternative, which gets a class of its own.
	 */
	private boolean generate;
	private ItemList items;

	public Alternative(String name, boolean generate, ItemList items) {
		this.name = name;
		this.generate = generate;
		this.items = items;
	}

	public String getName() {
		return name;
	}

	public boolean getGenerate() {
		return generate;
	}

	public void accept(VisitorAdaptor visitor) {
		visitor.visit(this);
	}

	public void childrenAccept(VisitorAdaptor visitor) {
		// A bare alternative has an empty item list, so it visits nothing.
		items.accept(visitor);
	}
}
