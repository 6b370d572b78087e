/*
 * The productions and enum declarations of a specification, in input order.
 */
package classgen.syntax;

public class ProductionList extends NodeList<SyntaxNode> implements SyntaxNode {
	public void accept(VisitorAdaptor visitor) {
		visitor.visit(this);
	}
}
