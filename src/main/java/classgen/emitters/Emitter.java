/*
 * Shared base for the code emitters. A visit to the Specification records the package name, the
 * class names already taken and the non-terminals, then walks the tree, and subclasses override
 * the visits for the nodes they turn into classes. Each class starts as a "class" template from
 * createOutputFile, which checks the name and binds the template to its target file; helpers add
 * fields, getters and setters, parent links and user methods, and writeOutputFile writes the
 * result. The Specification visit must come first, since createOutputFile reads the fields it
 * sets.
 */
package classgen.emitters;

import classgen.AttributeCollector;
import classgen.GlobalOptions;
import classgen.MalformedInputException;
import classgen.MethodCollector;
import classgen.OutputFile;
import classgen.TemplateManager;
import classgen.syntax.Alternative;
import classgen.syntax.AlternativeList;
import classgen.syntax.AttribDecl;
import classgen.syntax.AttribDeclList;
import classgen.syntax.GrammarProduction;
import classgen.syntax.ItemList;
import classgen.syntax.LineList;
import classgen.syntax.Method;
import classgen.syntax.ProductionList;
import classgen.syntax.Specification;
import classgen.syntax.StringList;
import classgen.syntax.VisitorAdaptor;

import java.io.File;
import java.util.HashMap;

import org.antlr.stringtemplate.StringTemplate;

/*
 * Emitter
 * 
 * Serves as base class for the common Emitter code. 
 */
public class Emitter extends VisitorAdaptor {

	protected String packageName;
	/**
	 * Shared with the Specification; each created class name is appended, so a second class with
	 * the same name is rejected.
	 */
	private StringList classes;
	protected StringList nonTerminals;
	protected AttributeCollector attributes;
	protected MethodCollector methods;

	/**
	 * Keyed by the very template object returned from createOutputFile.
	 */
	private HashMap<StringTemplate,OutputFile> files = new HashMap<StringTemplate, OutputFile>();

	protected Emitter(AttributeCollector attribs, MethodCollector methods) {	
		attributes = attribs;
		this.methods = methods;
	}


	public void visit(Specification spec)
	{
		packageName = spec.getName();
		classes = spec.getClasses();
		nonTerminals = spec.getNonTerminals();
		spec.childrenAccept(this);
	}

	public void visit(ItemList list) {
		list.childrenAccept(this);
	}

	public void visit(GrammarProduction prod) {
		prod.childrenAccept(this);
	}

	public void visit(Alternative alt) {
		alt.childrenAccept(this);
	}

	public void visit(AttribDecl decl) {
		decl.childrenAccept(this);
	}

	public void visit(ProductionList list) {
		list.childrenAccept(this);
	}

	public void visit(AlternativeList list) {
		list.childrenAccept(this);
	}

	public void visit(AttribDeclList list) {
		list.childrenAccept(this);
	}

	/*
	 * Emit the extends clause for the node class
	 */
	protected void emitNodeExtends(StringTemplate cls, String extending) {
		if(extending != null)
			cls.setAttribute("extends", extending);
		else
			cls.setAttribute("extends", "SyntaxNode");
	}

	/**
	 * Example: "ast.nodes" becomes "ast/nodes/" with a '/' separator; null or empty yields ".".
	 */
	private String getPathFromPackage(String packageName) {
		if(packageName == null || packageName.length() == 0)
			return ".";
		return packageName.replace('.', File.separatorChar) +
		File.separatorChar;
	}
	private File getPath(String packageName) {
		return new File(GlobalOptions.outputPrefix, 
				getPathFromPackage(packageName));
	}

	protected StringTemplate createOutputFile(String comment, String name)
	{
		return createOutputFile(comment, name, "");
	}

	protected StringTemplate createOutputFile(String comment, String name, String suffix) {
		String pack = packageName + suffix;

		if(classes.contains(name))
			throw new MalformedInputException("Duplicate class " + name);
		else
			classes.append(name);
		StringTemplate tmpl = TemplateManager.getTemplate("class");
		tmpl.setAttribute("className", name);
		tmpl.setAttribute("package", pack);
		// Example: package "ast" with suffix ".util" gives package "ast.util" importing "ast.*";
		// with no suffix a class in "ast" imports "ast.util.*".
		if(suffix.length() > 0)
			tmpl.setAttribute("imports", packageName + ".*");
		else
			tmpl.setAttribute("imports", pack + ".util.*");

		File path = getPath(pack);
		// The output path is the package path under GlobalOptions.outputPrefix, then the class name
		// with ".java". The message notes when an existing file will be replaced.
		OutputFile out = new OutputFile(new File(path, name + ".java"));
		files.put(tmpl, out);
		System.out.println("Writing " + comment + " class " +
				name + (out.isOverwriting()? " (overwriting)":""));
		return tmpl;
	}

	protected void writeOutputFile(StringTemplate tmpl) {
		// The template must come from createOutputFile on this same emitter; otherwise no file is
		// found and the lookup gives null.
		files.get(tmpl).write(tmpl);
	}
	
	protected static String makeClassName(String ident)
	{
		// An identifier gets its first letter capitalized ("name" to "Name"); a quoted one has its
		// quotes stripped and is used as is. An empty identifier throws.
		if(ident.charAt(0) != '"')
			return Character.toUpperCase(ident.charAt(0)) + ident.substring(1);
		else
			return ident.substring(1, ident.length() - 1);
	}
	
	protected void emitParentLink(StringTemplate template) {
		emitAttribute(template, "SyntaxNode", "parent");
	}
	
	protected void emitGetSet(StringTemplate template, String type, String ident) {
		StringTemplate t;
		t = TemplateManager.getTemplate("method");
		// Boolean fields get an is-getter and others a get-getter; ident "done" of type boolean
		// gives isDone and setDone(boolean done).
		t.setAttribute("name", (type.equals("boolean")? " is" : " get") + 
				makeClassName(ident));
		t.setAttribute("returnType", type);
		t.setAttribute("statements", "return " + ident + ";");
		template.setAttribute("methods", t);
		
		t = TemplateManager.getTemplate("method");
		t.setAttribute("name", "set" + makeClassName(ident));
		t.setAttribute("returnType", "void");
		t.setAttribute("args", type + " " + ident);
		t.setAttribute("statements", "this." + ident + " = " + ident + ";");
		template.setAttribute("methods", t);
	}
	
	protected void emitAttribute(StringTemplate t, String type, String ident) {
		t.setAttribute("attributes", "private " + type + " " + ident + ";");
		emitGetSet(t, type, ident);
	}

	protected void emitAttributes(StringTemplate t, AttribDeclList node) {
		// A class with no attribute declarations passes null and gets nothing.
		if(node == null)
			return;
		for(int i = 0; i < node.size(); i++)
			emitAttributes(t, node.elementAt(i));
	}

	private void emitAttributes(StringTemplate t, AttribDecl node) {
		// Each selector becomes its own field, all of the declaration's type.
		for(int i = 0; i < node.getSelectors().size(); i++) {
			String s = node.getSelectors().elementAt(i);
			emitAttribute(t, node.getType(), s);
		}
	}
	
	protected void emitCustomMethods(StringTemplate tmpl, String className)
	{
		// Classes without a methods block get nothing added.
		Method method = methods.getMethod(className);
		if(method == null)
			return;
		
		LineList list = method.getLines();
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < list.size(); i++)
		{
			// pad each line to 73 columns before the line number comment
			int lineStart = sb.length();
			sb.append(list.elementAt(i).getText());
			// Lines of 73 characters or more get no padding, only the separator.
			while(sb.length() - lineStart < 73)
				sb.append(' ');
			sb.append(" // ");
			// The appended number is the line recorded for that text in the parsed input.
			sb.append(list.elementAt(i).getLine());
			sb.append('\n');
		}
		// The whole block goes in as a single methods value.
		tmpl.setAttribute("methods", sb);
	}

}
