package classgen.emitters;

import classgen.AttributeCollector;
import classgen.GlobalOptions;
import classgen.MethodCollector;
import classgen.TemplateFactory;
import classgen.TemplateManager;
import classgen.syntax.GrammarProduction;
import classgen.syntax.Item;
import classgen.syntax.ListItem;
import classgen.syntax.RecordItem;

import java.util.ArrayList;
import java.util.List;

import org.antlr.stringtemplate.StringTemplate;

/**
 * RecordEmitter
 * 
 * emit code for a record of any type (i.e. a normal class)
 */
public class RecordEmitter extends Emitter {
	private StringTemplate constructor;
	private List<String> itemsForVisitor = new ArrayList<String>();
	/**
	 * tmpl and constructor hold state for the current production. printItem reads them, so both
	 * must be set before childrenAccept.
	 */
	StringTemplate tmpl;
	
	public RecordEmitter(AttributeCollector ac, MethodCollector mc) {
		super(ac, mc);
	}

	/*
	 * Start to emit code for a record
	 */
	public void visit(GrammarProduction prod) {
		// Productions with alternatives and list productions are not emitted as records here.
		if(prod.getHasAlternatives() || prod.getIsList())
			return;
		String ident = prod.getName();
		tmpl = createOutputFile("record", ident);
		
		emitNodeExtends(tmpl, prod.getExtending());
		printStandard(tmpl, ident);
		// The list is cleared for each production so that children of an earlier record do not
		// carry over.
		itemsForVisitor.clear();
		prod.childrenAccept(this);
		for(VisitorEmitter v: Visitors.visitors)
		{
			v.emitAccept(tmpl);
			v.emitChildrenRecordAccept(tmpl, itemsForVisitor);
		}
		emitCustomMethods(tmpl, ident);
		emitAttributes(tmpl, attributes.getAttributes(ident));
		printEnd();
		writeOutputFile(tmpl);
	}
	
	private void printStandard(StringTemplate cls, String ident) {
		if(GlobalOptions.visitor || GlobalOptions.observer)
			emitParentLink(cls);
		constructor = TemplateManager.getTemplate("constructor");
		constructor.setAttribute("name", ident);
		cls.setAttribute("constructors", constructor);
	}
	
	private void printEnd() {}
	
	public void visit(RecordItem item) {
		printItem(item);
	}
	
	public void visit(ListItem item) {
		printItem(item);
	}

	/*
	 * The attribute itself is printed
	 * (attribute getter and setter are added by shared code)
	 */
	private void printItem(Item item) {
		// Each item adds, in item order, a constructor parameter and an assignment. getIdent is
		// the type and getSelector is the field name.
		constructor.setAttribute("args", item.getIdent() + " " + 
				item.getSelector());
		constructor.setAttribute("statements", "this." + item.getSelector() +
				" = " + item.getSelector() + ";");
		emitAttribute(tmpl, item.getIdent(), item.getSelector());
		// A non-terminal child gets a null-guarded setParent call in the constructor and, with
		// visitor output, is listed for the visitors' children accept.
		if(nonTerminals.contains(item.getIdent())
				&& (GlobalOptions.visitor || GlobalOptions.observer))
			{
				if(GlobalOptions.visitor)
					itemsForVisitor.add(item.getSelector());
				StringTemplate ifthen = TemplateFactory.createIfThen(item.getSelector() +
						" != null", item.getSelector() + ".setParent(this);");
				constructor.setAttribute("statements", ifthen);
			}
	}
}
