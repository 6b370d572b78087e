package classgen.syntax;

/*
 * SyntaxNode
 * 
 * A node of a parsed specification.
 */
public interface SyntaxNode {
	void accept(VisitorAdaptor visitor);

	/**
	 * Visits the node's children but not the node itself.
	 */
	void childrenAccept(VisitorAdaptor visitor);
}
