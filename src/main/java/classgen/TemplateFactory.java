/*
 * Builds an if-then statement template from the "ifThen" template of TemplateManager, setting its
 * condition and statement attributes.
 */
package classgen;

import org.antlr.stringtemplate.StringTemplate;

/*
 * TemplateFactory
 * 
 * Builds statement templates.
 */
public class TemplateFactory {
	public static StringTemplate createIfThen(String condition, String statement) {
		StringTemplate t = TemplateManager.getTemplate("ifThen");
		t.setAttribute("condition", condition);
		t.setAttribute("statement", statement);
		return t;
	}
}
