package classgen.syntax;

/*
 * Specification
 * 
 * The root of a parsed specification: its package, its productions,
 * attribute declarations and methods blocks.
 */
public class Specification implements SyntaxNode {
	private String name;
	private ProductionList productions;
	private AttribDeclList attribDecls;
	private NodeList<Method> methods;
	private StringList nonTerminals;
	/**
	 * Starts empty and fills as classes are written; the visitors read it last.
	 */
	private StringList classes = new StringList();

	public Specification(String name, ProductionList productions,
			AttribDeclList attribDecls, NodeList<Method> methods,
			StringList nonTerminals) {
		this.name = name;
		this.productions = productions;
		this.attribDecls = attribDecls;
		this.methods = methods;
		this.nonTerminals = nonTerminals;
	}

	public String getName() {
		return name;
	}

	/**
	 * The classes written so far, in the order they were written.
	 */
	public StringList getClasses() {
		return classes;
	}

	public StringList getNonTerminals() {
		return nonTerminals;
	}

	public NodeList<Method> getMethods() {
		return methods;
	}

	public void accept(VisitorAdaptor visitor) {
		visitor.visit(this);
	}

	public void childrenAccept(VisitorAdaptor visitor) {
		// Productions before declarations, so AttributeCollector knows the tree's shape first.
		// Methods blocks are not visited.
		productions.accept(visitor);
		attribDecls.accept(visitor);
	}
}
