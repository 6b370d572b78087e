package classgen.emitters;

import classgen.GlobalOptions;
import classgen.syntax.Specification;

import org.antlr.stringtemplate.StringTemplate;

/**
 * SyntaxNodeEmitter
 * 
 * Emit code for the base class SyntaxNode
 */
public class SyntaxNodeEmitter extends Emitter {
	/**
	 * No collectors are passed. Visiting the spec only records the package, class list and
	 * non-terminals needed by createOutputFile.
	 */
	public SyntaxNodeEmitter(Specification spec)
	{
		super(null, null);
		visit(spec);
	}

	public void emit() {
		StringTemplate tmpl;
		// This claims the name SyntaxNode in the class list, so any later class with that name is
		// rejected as a duplicate.
		tmpl = createOutputFile("special", "SyntaxNode");
		tmpl.setAttribute("modifiers", "abstract");
		// VisitorNode is implemented only when visitor output is enabled.
		if(GlobalOptions.visitor)
			tmpl.setAttribute("implement", "VisitorNode");
		// The parent link is written only with visitor or observer output.
		if(GlobalOptions.visitor || GlobalOptions.observer) {
		tmpl.setAttribute("methods", "public abstract SyntaxNode getParent();");
		tmpl.setAttribute("methods", 
				"public abstract void setParent(SyntaxNode parent);");
		}
		writeOutputFile(tmpl);
	}

}
