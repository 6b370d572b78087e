/*
 * The attribute declarations of a specification, visited as one node.
 */
package classgen.syntax;

public class AttribDeclList extends NodeList<AttribDecl> implements SyntaxNode {
	public void accept(VisitorAdaptor visitor) {
		visitor.visit(this);
	}
}
