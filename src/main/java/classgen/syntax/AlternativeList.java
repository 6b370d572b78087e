/*
 * The alternatives of a variant production, visited as one node.
 */
package classgen.syntax;

public class AlternativeList extends NodeList<Alternative> implements SyntaxNode {
	public void accept(VisitorAdaptor visitor) {
		visitor.visit(this);
	}
}
