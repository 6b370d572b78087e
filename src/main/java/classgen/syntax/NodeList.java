package classgen.syntax;

import java.util.ArrayList;

/*
 * NodeList
 * 
 * The elements of a list in a specification, in input order.
 */
public class NodeList<T> {
	private ArrayList<T> items = new ArrayList<T>();

	public int size() {
		return items.size();
	}

	public T elementAt(int index) {
		return items.get(index);
	}

	public void append(T item) {
		items.add(item);
	}

	public boolean contains(T item) {
		// Compares with equals, so strings match by text.
		return items.contains(item);
	}

	/**
	 * Only lists of nodes are visited.
	 */
	public void childrenAccept(VisitorAdaptor visitor) {
		for(T item: items)
			((SyntaxNode)item).accept(visitor);
	}
}
