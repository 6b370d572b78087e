/*
 * An item naming a single child by its type and selector.
 */
package classgen.syntax;

public class RecordItem extends Item {
	public RecordItem(String ident, String selector, int line) {
		super(ident, selector, line);
	}

	public void accept(VisitorAdaptor visitor) {
		visitor.visit(this);
	}
}
