/*
 * Loads one StringTemplate group from the classpath resource /templates/tmpl.java when the class
 * is first used, and hands out named templates from it to the emitters; main renders a sample
 * class from a group read from a file.
 */
package classgen;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStreamReader;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.antlr.stringtemplate.language.DefaultTemplateLexer;

public class TemplateManager {
    /**
     * Built during class initialization, so a missing resource makes the first use of this class
     * fail.
     */
    static StringTemplateGroup group = getGroup();

    private static StringTemplateGroup getGroup() {
        return new StringTemplateGroup(new InputStreamReader(TemplateManager.class.getResourceAsStream("/templates/tmpl.java")));
    }

    public static StringTemplate getTemplate(String name) {
        // Each call yields a new template instance, so attributes set by one caller do not appear
        // in another's.
        return group.getInstanceOf(name);
    }

    @SuppressWarnings("deprecation")
    public static void main(String[] args) throws FileNotFoundException {
        new StringTemplateGroup("simple", "templates/test.java",
                DefaultTemplateLexer.class);
        StringTemplateGroup g = new StringTemplateGroup(new FileReader(new File("templates/test.java")));
        StringTemplate t = g.getInstanceOf("class");
        t.setAttribute("clsName", "Fll");
        t.setAttribute("extends", "Foobar");
        t.setAttribute("implement", new String[]{"a", "b", "c", "d"});
        t.setAttribute("members", new String[]{"a", "b", "c", "d"});
        t.setAttribute("typeParams", new String[]{"P", "Q"});
        t.setAttribute("imports", new String[]{"a", "b", "c", "d"});
        t.setAttribute("package", "a.lang.bla");
        System.out.println(t.toString());
    }

}
