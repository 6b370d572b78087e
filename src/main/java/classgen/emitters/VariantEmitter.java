package classgen.emitters;

import classgen.AttributeCollector;
import classgen.GlobalOptions;
import classgen.MalformedInputException;
import classgen.MethodCollector;
import classgen.TemplateFactory;
import classgen.TemplateManager;
import classgen.syntax.Alternative;
import classgen.syntax.GrammarProduction;
import classgen.syntax.Item;
import classgen.syntax.ListItem;
import classgen.syntax.RecordItem;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.antlr.stringtemplate.StringTemplate;

/**
 * This visitor node creates a java class file for each subclass that is
 * generated. The subclass corresponds to an alternative in the syntax
 * specification.
 */
public class VariantEmitter extends Emitter {

	/** The items processed for the current alternative or variant. */
	private Hashtable<String, Item> itemsDone;
	private StringTemplate baseTmpl, subTmpl;
	private StringTemplate subConstructor;
	private String baseName;
	private String subName;
	private List<String> itemsForVisitor = new ArrayList<String>();

	public VariantEmitter(AttributeCollector attribCol,
			MethodCollector methodCol) {
		super(attribCol, methodCol);
	}

	/** This method is called for each production in the ast. */
	@Override
	public void visit(GrammarProduction m) {
		// Set name of current grammar production
		baseName = m.getName();

		// Productions without alternatives get no abstract base class or subclasses from this
		// emitter.
		if (!m.getHasAlternatives())
			return;

		// Create the parent (abstract) class and print the unique class
		// attributes and methods specific to this production.
		baseTmpl = createOutputFile("variant", baseName);
		// Reset per production, so getter and setter deduplication spans all alternatives of one
		// base class but never leaks into the next production.
		itemsDone = new Hashtable<String, Item>();
		emitNodeExtends(baseTmpl, m.getExtending());
		baseTmpl.setAttribute("modifiers", "abstract");

		// Alternatives and items are visited while baseTmpl is open, because printItem adds the
		// shared getters and setters to it. The base file must therefore be written only after
		// this returns.
		m.childrenAccept(this); // visit Alternative and RecordItem
		// If necessary, add an additional item for inter-subtree links
		printBaseEnd(baseTmpl);
		writeOutputFile(baseTmpl);
	}

	/**
	 * Each time a new alternative is encountered, we need to create a
	 * subsubclass.
	 */
	@Override
	public void visit(Alternative a) {
		// Set before the generate check, so subName always names the latest alternative even when
		// no file is made for it.
		subName = a.getName();

	    if ( !a.getGenerate( ) )
	       return;

		subTmpl = createOutputFile("sub", subName);
		emitNodeExtends(subTmpl, baseName);

		printSubStandard();
		// Cleared per alternative so childrenAccept below lists only this subclass's own
		// non-terminal children.
		itemsForVisitor.clear();
		a.childrenAccept(this);

		// Runs after the children are visited, so itemsForVisitor is complete. Each visitor
		// flavour adds its own accept and childrenAccept pair.
		for (VisitorEmitter visitor : Visitors.visitors) {
			visitor.emitAccept(subTmpl);
			visitor.emitChildrenRecordAccept(subTmpl, itemsForVisitor);
		}

		printSubEnd(subTmpl, subName);
		writeOutputFile(subTmpl);
	}

	/**
	 * Print automatically generated methods, attributes and the parent link
	 * to the parent class.
	 */
	private void printBaseEnd(StringTemplate tmpl) {

		/* Print the parent class. */
		emitAttributes(tmpl, attributes.getAttributes(baseName));
		emitCustomMethods(tmpl, baseName);

		if (GlobalOptions.visitor || GlobalOptions.observer)
			emitParentLink(tmpl);
	}

	/**
	 * Sets up the constructor of each subclass.
	 */
	private void printSubStandard() {
		// A fresh constructor template per alternative. printItem appends one argument and one
		// assignment to it for every item, in item order.
		subConstructor = TemplateManager.getTemplate("constructor");
		subConstructor.setAttribute("name", subName);
		subTmpl.setAttribute("constructors", subConstructor);
	}

	/**
	 * Prints the remaining attribute, custom method and parent link details
	 * of each subclass.
	 */
	private void printSubEnd(StringTemplate tmpl, String itemName) {
		emitAttributes(tmpl, attributes.getAttributes(itemName));
		emitCustomMethods(tmpl, itemName);
		emitParentLink(tmpl);
	}

	@Override
	public void visit(RecordItem r) {
		printItem(r);
	}

	@Override
	public void visit(ListItem r) {
		printItem(r);
	}

	/**
	 * Handles both RecordItems and ListItems.
	 */
	private void printItem(Item item) {
		// Repeated setAttribute calls on the same StringTemplate attribute accumulate values
		// instead of replacing them. For items (int x, Expr e) this yields args "int x", "Expr e".
		subConstructor.setAttribute("args", item.getIdent() + " "
				+ item.getSelector());
		subConstructor.setAttribute("statements", "this." + item.getSelector() + " = "
				+ item.getSelector() + ";");

		/* Print declarations of items in subclass. */
		emitAttribute(subTmpl, item.getIdent(), item.getSelector());
		
		// Set the parent link, if we're required to.
		if (nonTerminals.contains(item.getIdent()) && (GlobalOptions.visitor || GlobalOptions.observer))
		{
			// Only non-terminal children get a parent link, and only when visitor or observer
			// output is on; a childrenAccept call only with visitor output. A null child is
			// skipped at run time.
			if (GlobalOptions.visitor)
				itemsForVisitor.add(item.getSelector());
			StringTemplate it = TemplateFactory.createIfThen(item.getSelector() + " != null", 
					item.getSelector() + ".setParent(this);");
			
			subConstructor.setAttribute("statements", it);			
		}

		/*
		 * Print item name and methods. If multiple items have the same selector
		 * the items are compressed to one set of methods.
		 */
		if (!itemsDone.containsKey(item.getSelector())) {
			itemsDone.put(item.getSelector(), item);

			// getItem()
			String ident = item.getIdent();
			String selector = item.getSelector();
			StringTemplate getter = TemplateManager.getTemplate("method");
			// A boolean component gets an "is" accessor and any other type a "get" accessor. For a
			// boolean selector "done", makeClassName gives the method suffix.
			getter.setAttribute("name", (ident.equals("boolean") ? " is"
					: " get")
					+ makeClassName(selector));
			getter.setAttribute("returnType", ident);
			// The base class body only throws, so calling it on a subclass without that component
			// fails at run time with ClassCastException.
			getter.setAttribute("statements",
					"throw new ClassCastException(\"tried to call abstract method\");");
			baseTmpl.setAttribute("methods", getter);

			// setItem(x)
			StringTemplate setter = TemplateManager.getTemplate("method");
			setter.setAttribute("name", "set" + makeClassName(selector));
			setter.setAttribute("returnType", "void");
			setter.setAttribute("args", ident + " " + selector);
			setter.setAttribute("statements",
					"throw new ClassCastException(\"tried to call abstract method\");");
			baseTmpl.setAttribute("methods", setter);
		} else if (!itemsDone.get(item.getSelector()).getIdent()
				.equals(item.getIdent()))
			throw new MalformedInputException(
					"Error: different types for component " + item.getSelector());
	}
}
