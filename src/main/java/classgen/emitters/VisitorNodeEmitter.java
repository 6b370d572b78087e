/*
 * Writes a VisitorNode interface holding accept and childrenAccept declarations for each visitor
 * flavour in Visitors.visitors. The constructor visits the specification right away, so emit can
 * run directly after construction.
 */
package classgen.emitters;

import classgen.syntax.Specification;

import org.antlr.stringtemplate.StringTemplate;

public class VisitorNodeEmitter extends Emitter
{

   
   
   public VisitorNodeEmitter(Specification spec)
   {
      super(null, null);
      visit(spec);
   }
   
   public void emit()
   {
      StringTemplate tmpl = createOutputFile("visitor node", "VisitorNode", ".util");
      tmpl.setAttribute("classType", "interface");
      
      for (VisitorEmitter v : Visitors.visitors)
      {
         v.emitAcceptAndChildrenAcceptDecl(tmpl);
      }
      
      writeOutputFile(tmpl);
   }
}
