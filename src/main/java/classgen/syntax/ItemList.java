/*
 * The items of a record or labelled alternative, visited as one node.
 */
package classgen.syntax;

public class ItemList extends NodeList<Item> implements SyntaxNode {
	public void accept(VisitorAdaptor visitor) {
		visitor.visit(this);
	}
}
