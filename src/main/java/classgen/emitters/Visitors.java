/*
 * Holds the four fixed visitor flavours, one for each combination of having or lacking an extra
 * state parameter P and a result type R.
 */
package classgen.emitters;

public class Visitors
{
   public static final VisitorEmitter[] visitors = {
      new VisitorEmitter("VoidVisitor", null, null, null, null),
      new VisitorEmitter("NoParamVisitor", new String[]{"R"}, null, null, "R"),
      new VisitorEmitter("NoResultVisitor", new String[]{"P"}, "P", "state", null),
      new VisitorEmitter("Visitor", new String[]{"P,R"}, "P", "state", "R"),
   };
}
