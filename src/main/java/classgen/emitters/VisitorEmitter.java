/*
 * Generates, for one visitor flavour, a visitor interface and an abstract adapter class over the
 * grammar's non-terminals, and builds the accept and childrenAccept members that other emitters
 * add to node classes. The fields typeParams, paramType, paramName and returnType set the shape of
 * every generated signature: a null paramType drops the extra argument and a null returnType drops
 * the reduce methods. visit(Specification) must run before printVisitor and printAdaptor, since it
 * stores the non-terminal list they filter with, and then writes both files. A StringTemplate
 * attribute set more than once keeps every value, which is how several args or statements are
 * built up.
 */
package classgen.emitters;

import classgen.OutFile;
import classgen.TemplateManager;
import classgen.syntax.Specification;
import classgen.syntax.StringList;

import java.util.List;

import org.antlr.stringtemplate.StringTemplate;

public class VisitorEmitter extends Emitter
{

   /**
    * Always the visitor name with "Adapter" appended, so VoidVisitor gives VoidVisitorAdapter; it
    * names the abstract class written by visit(Specification).
    */
   protected final String adaptorName;
   protected final String visitorName;
   

   /**
    * Type parameters of the generated visitor; null means a non-generic visitor, and one element
    * may hold several parameters, as "P,R" does.
    */
   protected String[] typeParams;
   protected String paramName;
   /**
    * Type of the extra argument passed along by every generated visit and accept; when null no
    * extra argument is emitted and paramName goes unused in signatures.
    */
   protected String paramType;
   /**
    * Return type of the generated methods; when null no reduce methods are emitted.
    */
   protected String returnType;

   /**
    * Set by visit(Specification) and null before it, so printVisitor or printAdaptor called first
    * on a non-empty class list throws NullPointerException.
    */
   private StringList nonTerminals;

   private String getParamSuffix(boolean withComma)
   {
      return getParamSuffix(withComma, true);
   }

   private String getParamSuffix(boolean withComma, boolean withType)
   {
      if (paramType == null)
         return "";
      return (withComma ? "," : "") + (withType ? (paramType + " ") : "") + paramName;
   }

   public VisitorEmitter(String name, String[] params, String type,
         String paramName, String returnType)
   {
      super(null, null);
      this.visitorName = name;
      this.adaptorName = name + "Adapter";
      
      this.typeParams = params;
      this.paramType = type;
      this.paramName = paramName;
      this.returnType = returnType;
   }

   /**
    * Adds an accept method to a node class template; args gets the visitor parameter first and
    * then, if paramType is set, the extra one, so the Visitor flavour lists "Visitor<P,R> visitor"
    * before "P state".
    */
   public void emitAccept(StringTemplate tmpl)
   {
      StringTemplate st = TemplateManager.getTemplate("accept");
      st.setAttribute("typeParams", typeParams);
      st.setAttribute("visitorName", visitorName);
      st.setAttribute("returnType", returnType);
      st.setAttribute("paramType", paramType);
      st.setAttribute("paramName", paramName);
      st.setAttribute("args", visitorName + genTypeParams() + " visitor");

      if (paramType != null)
         st.setAttribute("args", paramType + " " + paramName);

      if (returnType != null)
         {
         }

      tmpl.setAttribute("methods", st);      
   }

   /**
    * Fills the body with the list template for a node whose elements have type childType.
    */
   public StringTemplate emitChildrenListAccept(StringTemplate tmpl, String childType)
   {
      StringTemplate st = emitChildrenAccept(tmpl);
      st.setAttribute("statements", getListChildrenAcceptBody(childType));
      return st;
   }
   
   /**
    * Adds one statement per named child, in the given order; an empty list leaves the method with
    * no statements.
    */
   public StringTemplate emitChildrenRecordAccept(StringTemplate tmpl, List<String> childnames)
   {
      StringTemplate st = emitChildrenAccept(tmpl);
      for (String n : childnames)
         st.setAttribute("statements", getItemChildrenAccept(n));
      return st;
   }
   
   /**
    * Attaches the method to tmpl before returning it; attributes the caller sets on the returned
    * template later still reach the output, because tmpl keeps a reference to the same object and
    * renders it afterwards.
    */
   public StringTemplate emitChildrenAccept(StringTemplate tmpl)
   {
      StringTemplate st = TemplateManager.getTemplate("childrenAccept");

      st.setAttribute("typeParams", typeParams);
      st.setAttribute("visitorName", visitorName);
      st.setAttribute("returnType", returnType);
      st.setAttribute("paramType", paramType);
      st.setAttribute("paramName", paramName);
      st.setAttribute("args", visitorName + genTypeParams() + " visitor");

      if (paramType != null)
         st.setAttribute("args", paramType + " " + paramName);

      tmpl.setAttribute("methods", st);      
      return st;
   }
   
   private StringTemplate getListChildrenAcceptBody(String childType)
   {
      StringTemplate st = TemplateManager.getTemplate("listChildrenAcceptBody");
      st.setAttribute("itemType", childType);
      st.setAttribute("returnType", returnType);
      st.setAttribute("paramName", paramName);
      return st;
   }
   
   private StringTemplate getItemChildrenAccept(String childName)
   {
      StringTemplate st = TemplateManager.getTemplate("itemChildrenAcceptBody");
      st.setAttribute("itemName", childName);
      st.setAttribute("returnType", returnType);
      st.setAttribute("paramName", paramName);
      return st;
   }
   
   @Override
   public void visit(Specification specNode)
   {
      super.visit(specNode);
      
      OutFile.getPath(specNode.getName());

      // Must come before the two print calls, which keep only classes listed as non-terminals.
      nonTerminals = specNode.getNonTerminals();
      
      StringTemplate vis = createOutputFile("visitor", visitorName, ".util");
      StringTemplate adp = createOutputFile("adapter", adaptorName, ".util");
      printVisitor(specNode, vis);
      printAdaptor(specNode, adp);
      writeOutputFile(vis);
      writeOutputFile(adp);
   }

   public void printVisitor(Specification spec, StringTemplate tmpl)
   {
      StringTemplate st;
      tmpl.setAttribute("classType", "interface");
      tmpl.setAttribute("typeParams", typeParams);

      // Declares one visit method per class that is also a non-terminal, with the argument named
      // by OutFile.makeSelector; the template is attached to tmpl before its attributes are
      // filled, which works because tmpl holds the reference.
      for (int i = 0; i < spec.getClasses().size();++i)
      {
         String node = spec.getClasses().elementAt(i);
      
         if (nonTerminals.contains(node))
         {
            st = TemplateManager.getTemplate("interfaceMethod");
            tmpl.setAttribute("methods", st);
            st.setAttribute("name", "visit");
            st.setAttribute("args", node + " " + OutFile.makeSelector(node));

            if (paramType != null)
               st.setAttribute("args", paramType + " " + paramName);

            st.setAttribute("returnType", returnType);
         }
      }
      
      printAdditionalVisitorMethods(tmpl);
   }

   private void printAdditionalVisitorMethods(StringTemplate tmpl)
   {
      // reduce combines two results of type returnType, so it exists only for visitors that return
      // something.
      if (returnType != null)
      {
         StringTemplate st = TemplateManager.getTemplate("interfaceMethod");
         tmpl.setAttribute("methods", st);
         st.setAttribute("name", "reduce");
         st.setAttribute("args", returnType + " result1");
         st.setAttribute("args", returnType + " result2");
         st.setAttribute("returnType", returnType);
      }
   }

   /**
    * Each element is followed by a comma and the last comma is cut by setLength, so {"R"} gives
    * "<R>" and {"P,R"} gives "<P,R>"; a null array gives an empty string.
    */
   private String genTypeParams()
   {
      StringBuilder sb = new StringBuilder();

      if (typeParams == null)
         return "";

      sb.append("<");

      for (String typeParam : typeParams)
         sb.append(typeParam).append(",");

      sb.setLength(sb.length() - 1);
      sb.append(">");

      return sb.toString();
   }

   /**
    * Builds an abstract class implementing the visitor interface with the same type parameters,
    * for example NoParamVisitor<R>; each non-terminal gets an adapterVisit method keyed by its
    * selector, and paramName is passed to the template only when there is an extra parameter.
    */
   public void printAdaptor(Specification spec, StringTemplate tmpl)
   {
      
      tmpl.setAttribute("modifiers", "abstract");
      tmpl.setAttribute("implement", visitorName + genTypeParams());
      tmpl.setAttribute("typeParams", typeParams);

      StringTemplate st;

      for (int i = 0; i < spec.getClasses().size();++i)
      {
         String node = spec.getClasses().elementAt(i);

         if (nonTerminals.contains(node))
         {
            st = TemplateManager.getTemplate("adapterVisit");
            st.setAttribute("args", node + " " + OutFile.makeSelector(node));
            st.setAttribute("returnType", returnType);
            st.setAttribute("selector", OutFile.makeSelector(node));

            if (paramType != null)
            {
               st.setAttribute("args", paramType + " " + paramName);
               st.setAttribute("paramName", paramName);
            }

            tmpl.setAttribute("methods", st);
         }
      }
      
      printAdditionalAdapterMethods(tmpl);
   }

   private void printAdditionalAdapterMethods(StringTemplate tmpl)
   {
      StringTemplate st;
      // A single visitDefault method over SyntaxNode is added, taking the extra parameter too when
      // paramType is set.
      st = TemplateManager.getTemplate("visitDefault");
      st.setAttribute("args", "SyntaxNode s");
      st.setAttribute("returnType", returnType);

      if (paramType != null)
         st.setAttribute("args", paramType + " " + paramName);

      tmpl.setAttribute("methods", st);

      if (returnType != null)
      {
         // The default reduce keeps result1 and drops result2; it carries @Override because
         // printAdditionalVisitorMethods declares reduce in the interface under the same
         // returnType condition.
         st = TemplateManager.getTemplate("method");
         tmpl.setAttribute("methods", st);
         st.setAttribute("name", "reduce");
         st.setAttribute("args", returnType + " result1");
         st.setAttribute("args", returnType + " result2");
         st.setAttribute("returnType", returnType);
         st.setAttribute("statements", "return result1;");
         st.setAttribute("annotations", "@Override");
      }
   }

   /**
    * Declares accept and childrenAccept as interface methods, following the signature rules of
    * emitAccept; VisitorNodeEmitter calls this once per visitor flavour to build the shared node
    * interface.
    */
   public void emitAcceptAndChildrenAcceptDecl(StringTemplate tmpl)
   {
      StringTemplate st = TemplateManager.getTemplate("interfaceMethod");
      tmpl.setAttribute("methods", st);
      st.setAttribute("name", "accept");
      st.setAttribute("typeParams", typeParams);
      st.setAttribute("args", visitorName + genTypeParams() + " visitor");

      if (paramType != null)
         st.setAttribute("args", paramType + " " + paramName);

      st.setAttribute("returnType", returnType);
      
      st = TemplateManager.getTemplate("interfaceMethod");
      tmpl.setAttribute("methods", st);
      st.setAttribute("name", "childrenAccept");
      st.setAttribute("typeParams", typeParams);
      st.setAttribute("args", visitorName + genTypeParams() + " visitor");

      if (paramType != null)
         st.setAttribute("args", paramType + " " + paramName);

      st.setAttribute("returnType", returnType);
   }
}
