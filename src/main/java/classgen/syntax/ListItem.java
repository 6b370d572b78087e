package classgen.syntax;

/*
 * ListItem
 * 
 * A list class (the ident) of elements of the item type.
 */
public class ListItem extends Item {
	private String itemType;
	/**
	 * Set only for a list production; null for a list item inside a record or alternative.
	 */
	private String extending;

	/**
	 * itemType comes before ident here, but the superclass takes ident first.
	 */
	public ListItem(String itemType, String ident, String selector,
			String extending, int line) {
		super(ident, selector, line);
		this.itemType = itemType;
		this.extending = extending;
	}

	public String getItemType() {
		return itemType;
	}

	public String getExtending() {
		return extending;
	}

	public void accept(VisitorAdaptor visitor) {
		visitor.visit(this);
	}
}
