package classgen.syntax;

/*
 * AttribDecl
 * 
 * Fields of one type added to the classes named after "of", and with
 * "with subtrees" to the classes below them.
 */
public class AttribDecl implements SyntaxNode {
	private String type;
	/**
	 * One name per field; every field has the declared type.
	 */
	private StringList selectors;
	private StringList classes;
	private boolean withSubtrees;

	public AttribDecl(String type, StringList selectors, StringList classes,
			boolean withSubtrees) {
		this.type = type;
		this.selectors = selectors;
		this.classes = classes;
		this.withSubtrees = withSubtrees;
	}

	public String getType() {
		return type;
	}

	public StringList getSelectors() {
		return selectors;
	}

	public StringList getClasses() {
		return classes;
	}

	public boolean getWithSubtrees() {
		return withSubtrees;
	}

	public void accept(VisitorAdaptor visitor) {
		visitor.visit(this);
	}

	/**
	 * A leaf: visiting it never reaches the classes it names.
	 */
	public void childrenAccept(VisitorAdaptor visitor) {}
}
