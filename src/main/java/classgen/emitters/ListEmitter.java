/*
 * Turns each list production into a collection class that wraps an ArrayList of the element type
 * and implements Iterable over it. visit stores the element type and base class in fields, and the
 * helpers then read them to emit the class header, the items field, two constructors, the list
 * methods, declared attributes and user methods. These are followed by one accept method and
 * children accept per registered visitor. When visitor or observer output is on and the elements
 * are non-terminals, the methods that insert or replace elements also set the element's parent to
 * the list.
 */
package classgen.emitters;

import classgen.AttributeCollector;
import classgen.GlobalOptions;
import classgen.MethodCollector;
import classgen.TemplateFactory;
import classgen.TemplateManager;
import classgen.syntax.ListItem;

import org.antlr.stringtemplate.StringTemplate;

/*
 * ListEmitter
 * 
 * emit code for a list record
 */
public class ListEmitter extends Emitter {
	/**
	 * Set anew by each ListItem visit and read by the emit helpers, so they are valid only during
	 * that visit.
	 */
	private String itemType;
	private String extending;
	
	public ListEmitter(AttributeCollector ac, MethodCollector mc) {
		super(ac, mc);
	}

	public void visit(ListItem list) {
		itemType = list.getItemType();
		extending = list.getExtending();
		String ident = list.getIdent();
		// Registers the class name; a name already taken throws before anything else is emitted.
		StringTemplate tmpl = createOutputFile("list", ident);
		
		emitDecl(tmpl);
		emitMembers(tmpl);
		emitConstructor(tmpl, ident);
		
		emitMethods(tmpl, ident);
		emitAttributes(tmpl, attributes.getAttributes(ident));
		emitCustomMethods(tmpl, ident);
		// Each visitor gets an accept method. If the element type is a non-terminal and visitor
		// output is on, children are reached through the list elements; otherwise the plain
		// children accept is used.
		for(VisitorEmitter v: Visitors.visitors)
		{
			v.emitAccept(tmpl);
			if(nonTerminals.contains(itemType) && GlobalOptions.visitor)
				v.emitChildrenListAccept(tmpl, itemType);
			else
				v.emitChildrenAccept(tmpl);
		}
		if(GlobalOptions.visitor || GlobalOptions.observer)
			emitParentLink(tmpl);
		writeOutputFile(tmpl);
	}
	
	

	/*
	 * Emit the class declaration of the node
	 */
	private void emitDecl(StringTemplate cls) {
		emitNodeExtends(cls, extending);
		// Example: element type Stmt gives implements Iterable<Stmt>, so generated lists work in
		// for-each loops.
		cls.setAttribute("implement", "Iterable<" + itemType + ">");
		
		cls.setAttribute("imports", "java.util.ArrayList");
		cls.setAttribute("imports", "java.util.Iterator");
	}

	/*
	 * emit the member declaration of the node
	 */
	private void emitMembers(StringTemplate cls) {
		// Starts with room for four items and grows as needed.
		cls.setAttribute("attributes", "private ArrayList<" + itemType + ">" + 
		" items = new ArrayList<" + itemType + ">(4);");
	}

	/*
	 * emit the constructors of the node
	 */
	private void emitConstructor(StringTemplate cls, String ident) {
		// The first constructor takes no arguments and leaves the list empty.
		StringTemplate constructor = TemplateManager.getTemplate("constructor");
		constructor.setAttribute("name", ident);
		cls.setAttribute("constructors", constructor);

		constructor = TemplateManager.getTemplate("constructor");
		constructor.setAttribute("args", itemType + " anItem");
		constructor.setAttribute("name", ident);
		// The one-item constructor chains to the no-argument one and then goes through add, so it
		// gets add's null check and parent link.
		constructor.setAttribute("statements", "this();");
		constructor.setAttribute("statements", "add(anItem);");
		cls.setAttribute("constructors", constructor.toString());
	}

	/*
	 * emit the methods of the node
	 */
	private void emitMethods(StringTemplate cls, String name) {
		StringTemplate t = TemplateManager.getTemplate("method");
		t.setAttribute("name", "iterator");
		t.setAttribute("returnType", "Iterator<" + itemType + ">");
		t.setAttribute("statements", "return items.iterator();");
		cls.setAttribute("methods", t.toString());
		
		// add(item) returns the list itself so calls can chain; a null item is ignored and this is
		// still returned. Example: for list StmtList of Stmt this is StmtList add(Stmt anItem).
		t = TemplateManager.getTemplate("method");
		t.setAttribute("name", "add");
		t.setAttribute("returnType", name);
		t.setAttribute("args", itemType + " anItem");
		t.setAttribute("statements", 
				TemplateFactory.createIfThen("anItem == null", 
						"return this;").toString());
		// The parent link is set before the item is stored.
		if(nonTerminals.contains(itemType) && 
				(GlobalOptions.visitor || GlobalOptions.observer))
			t.setAttribute("statements", "anItem.setParent(this);");
		t.setAttribute("statements", "items.add(anItem);");
		t.setAttribute("statements", "return this;");
		cls.setAttribute("methods", t.toString());
		
		// Indexed insert shifts later items right, and the parent link is set after insertion.
		t = TemplateManager.getTemplate("method");
		t.setAttribute("name", "add");
		t.setAttribute("returnType", "void");
		t.setAttribute("args", "int index");
		t.setAttribute("args", itemType + " item");
		t.setAttribute("statements", "items.add(index,item);");
		if(nonTerminals.contains(itemType) && 
				(GlobalOptions.visitor || GlobalOptions.observer))
			t.setAttribute("statements", "item.setParent(this);");
		cls.setAttribute("methods", t.toString());

		t = TemplateManager.getTemplate("method");
		t.setAttribute("name", "get");
		t.setAttribute("returnType", itemType);
		t.setAttribute("args", "int index");
		t.setAttribute("statements", "return items.get(index);");
		cls.setAttribute("methods", t.toString());
		
		// set replaces the item at the index and links the new item to this list.
		t = TemplateManager.getTemplate("method");
		t.setAttribute("name", "set");
		t.setAttribute("returnType", "void");
		t.setAttribute("args", "int index");
		t.setAttribute("args", itemType + " item");
		t.setAttribute("statements", "items.set(index,item);");
		if(nonTerminals.contains(itemType) && 
				(GlobalOptions.visitor || GlobalOptions.observer))
			t.setAttribute("statements", "item.setParent(this);");
		cls.setAttribute("methods", t.toString());
		
		// There are two remove overloads: by item it returns whether the item was found, by index
		// it returns the removed item.
		t = TemplateManager.getTemplate("method");
		t.setAttribute("name", "remove");
		t.setAttribute("returnType", "boolean");
		t.setAttribute("args", itemType + " item");
		t.setAttribute("statements", "return items.remove(item);");
		cls.setAttribute("methods", t);
		
		t = TemplateManager.getTemplate("method");
		t.setAttribute("name", "remove");
		t.setAttribute("returnType", itemType);
		t.setAttribute("args", "int index");
		t.setAttribute("statements", "return items.remove(index);");
		cls.setAttribute("methods", t);
		
		// size, isEmpty and contains pass straight through to the ArrayList.
		t = TemplateManager.getTemplate("method");
		t.setAttribute("name", "size");
		t.setAttribute("returnType", "int");
		t.setAttribute("statements", "return items.size();");
		cls.setAttribute("methods", t);
		
		t = TemplateManager.getTemplate("method");
		t.setAttribute("name", "isEmpty");
		t.setAttribute("returnType", "boolean");
		t.setAttribute("statements", "return items.isEmpty();");
		cls.setAttribute("methods", t);
		
		t = TemplateManager.getTemplate("method");
		t.setAttribute("name", "contains");
		t.setAttribute("returnType", "boolean");
		t.setAttribute("args", itemType + " item");
		t.setAttribute("statements", "return items.contains(item);");
		cls.setAttribute("methods", t);
	}


}
