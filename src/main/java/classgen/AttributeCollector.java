package classgen;

import classgen.syntax.Alternative;
import classgen.syntax.AttribDecl;
import classgen.syntax.AttribDeclList;
import classgen.syntax.GrammarProduction;
import classgen.syntax.ListItem;
import classgen.syntax.RecordItem;
import classgen.syntax.Specification;
import classgen.syntax.StringList;
import classgen.syntax.VisitorAdaptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/*
 * AttributeCollector
 * 
 * Finds the attribute declarations that apply to each class. A declaration
 * applies to the classes named after "of"; with "with subtrees" also to
 * every non-terminal class that can stand below them in a tree.
 */
public class AttributeCollector extends VisitorAdaptor {
	/** The classes that can stand directly below a class. */
	private HashMap<String, List<String>> below = new HashMap<String, List<String>>();
	/**
	 * For each class, the declarations that apply to it, in the order they were applied.
	 */
	private HashMap<String, AttribDeclList> attributes = new HashMap<String, AttribDeclList>();
	private StringList nonTerminals;
	/**
	 * The class whose items are being visited. Links are drawn from this class.
	 */
	private String current;

	/**
	 * The productions are visited before the attribute declarations, so the
	 * tree's shape is known when the declarations are applied.
	 */
	public AttributeCollector(Specification spec) {
		nonTerminals = spec.getNonTerminals();
		spec.accept(this);
	}

	/**
	 * Null when no declaration applies to the class.
	 */
	public AttribDeclList getAttributes(String className) {
		return attributes.get(className);
	}

	public void visit(GrammarProduction prod) {
		current = prod.getName();
		prod.childrenAccept(this);
	}

	public void visit(Alternative alt) {
		// Saved and restored so that the next alternative links from the variant, not from this
		// alternative.
		String variant = current;
		link(variant, alt.getName());
		current = alt.getName();
		alt.childrenAccept(this);
		current = variant;
	}

	public void visit(RecordItem item) {
		link(current, item.getIdent());
	}

	public void visit(ListItem item) {
		link(current, item.getIdent());
		// The list class stands below its owner, and the element type stands below the list class.
		link(item.getIdent(), item.getItemType());
	}

	public void visit(AttribDecl decl) {
		// Shared across all classes of one declaration. A class reached twice, or reached again
		// through a cycle, gets the declaration once.
		HashSet<String> done = new HashSet<String>();
		for(int i = 0; i < decl.getClasses().size(); i++)
			apply(decl, decl.getClasses().elementAt(i), done);
	}

	private void link(String parent, String child) {
		below.computeIfAbsent(parent, k -> new ArrayList<String>()).add(child);
	}

	private void apply(AttribDecl decl, String className, HashSet<String> done) {
		// Stops recursion on cycles in the tree.
		if(!done.add(className))
			return;
		attributes.computeIfAbsent(className, k -> new AttribDeclList()).append(decl);
		// Only non-terminal children are descended into, so terminal types never get attributes
		// from subtrees.
		if(decl.getWithSubtrees())
			for(String child: below.getOrDefault(className, new ArrayList<String>()))
				if(nonTerminals.contains(child))
					apply(decl, child, done);
	}
}
