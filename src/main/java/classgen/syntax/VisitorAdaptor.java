/*
 * Gives every node kind a visit method that only descends into that node's children. A subclass
 * overrides just the kinds it handles, and calls childrenAccept itself when it still wants to go
 * deeper.
 */
package classgen.syntax;

/*
 * VisitorAdaptor
 * 
 * Each visit method visits the children of its node.
 */
public class VisitorAdaptor {
	public void visit(Specification node) {
		node.childrenAccept(this);
	}

	public void visit(ProductionList node) {
		node.childrenAccept(this);
	}

	public void visit(GrammarProduction node) {
		node.childrenAccept(this);
	}

	public void visit(EnumProduction node) {
		node.childrenAccept(this);
	}

	public void visit(AlternativeList node) {
		node.childrenAccept(this);
	}

	public void visit(Alternative node) {
		node.childrenAccept(this);
	}

	public void visit(ItemList node) {
		node.childrenAccept(this);
	}

	public void visit(RecordItem node) {
		node.childrenAccept(this);
	}

	public void visit(ListItem node) {
		node.childrenAccept(this);
	}

	public void visit(AttribDeclList node) {
		node.childrenAccept(this);
	}

	/**
	 * AttribDecl, EnumProduction and both item kinds have an empty childrenAccept, so the walk
	 * stops at them.
	 */
	public void visit(AttribDecl node) {
		node.childrenAccept(this);
	}
}
