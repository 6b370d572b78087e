/*
 * Turns an enum production into a Java enum class. The class template is created and registered
 * like any other, its constants are rendered through the enumList template in declaration order,
 * and a repeated constant aborts with MalformedInputException.
 */
package classgen.emitters;

import classgen.AttributeCollector;
import classgen.MalformedInputException;
import classgen.MethodCollector;
import classgen.TemplateManager;
import classgen.syntax.EnumProduction;
import classgen.syntax.StringList;

import org.antlr.stringtemplate.StringTemplate;

/*
 * EnumEmitter
 * 
 * Emit code for an enum.
 */
public class EnumEmitter extends Emitter {

	public EnumEmitter(AttributeCollector ac, MethodCollector mc) {
		super(ac, mc);
	}

	public void visit(EnumProduction prod) {
	    StringTemplate tmpl;
	    StringTemplate enumList;
		String ident = prod.getName();
		tmpl = createOutputFile("enum", ident);
		tmpl.setAttribute("classType", "enum");
		enumList = TemplateManager.getTemplate("enumList");
		enumList.setAttribute("enumConstants", getElementArray(prod.getElements(),
				ident));
		// The constant list is rendered to text and placed in the attributes slot.
		tmpl.setAttribute("attributes", enumList.toString());
		writeOutputFile(tmpl);
	}
	
	@SuppressWarnings("unchecked")
	private String[] getElementArray(StringList elements, String ident) {
		StringList used = new StringList();
		String[] result = new String[elements.size()];
		for(int i = 0; i < elements.size(); i++) {
			String s = elements.elementAt(i);
			// Example: elements A, B, A fail on the third one, and nothing is written then, as
			// writeOutputFile has not yet run.
			if(used.contains(s))
				throw new MalformedInputException("multiple declaration of " +
						s + " in enum " + ident + ".");
			used.append(s);
			result[i] = s;
		}
		return result;
	}

}
