/*
 * Checks what Parser reads from a specification: the package name, the non-terminal classes with
 * their list classes and alternatives, attribute declarations and methods blocks.
 * AttributeCollector and MethodCollector are built from the parsed Specification and queried by
 * class name.
 */
package classgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import classgen.syntax.LineList;
import classgen.syntax.Specification;
import classgen.syntax.StringList;

import org.junit.jupiter.api.Test;

public class ParserTest {
	/**
	 * Joins the list's elements with single spaces, giving an empty string for an empty list.
	 */
	private static String join(StringList list) {
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < list.size(); i++)
			sb.append(i > 0 ? " " : "").append(list.elementAt(i));
		return sb.toString();
	}

	@Test
	public void appliesAttributesToTheClassesBelowWithSubtrees() {
		Specification spec = new Parser("""
				package p.q;
				A ::= B b C* Cs cs ;
				B ::= X: D d | Y ;
				Y [B] ::= int i ;
				L ::= E* ;
				enum F { G, H }
				inherited attribute int depth, width of A with subtrees ;
				attribute String k of B, L ;
				""").parse();
		assertEquals("p.q", spec.getName());
		// Cs, named by C* in A's rule, follows A, and B's alternatives X and Y follow B; Y's own
		// rule adds no second entry.
		assertEquals("A Cs B X Y L", join(spec.getNonTerminals()));
		AttributeCollector attributes = new AttributeCollector(spec);
		StringBuilder found = new StringBuilder();
		for(String cls: "A B C Cs D X Y L E F".split(" "))
			found.append(cls).append(attributes.getAttributes(cls) == null ? 0
					: attributes.getAttributes(cls).size()).append(' ');
		// Depth/width with subtrees reaches A, Cs, B, X and Y but not C, D or E; k adds one more
		// to B and the only one to L, so B counts 2.
		assertEquals("A1 B2 C0 Cs1 D0 X1 Y1 L1 E0 F0 ", found.toString());
		// One declaration naming two attributes counts once, with depth and width as its
		// selectors.
		assertEquals("depth width", join(attributes.getAttributes("X").elementAt(0).getSelectors()));
	}

	@Test
	public void readsMethodsBlocksLineByLine() {
		Specification spec = new Parser("""
				package p; // comment
				methods A {
				    void f() {
				        if (x) { y(); }
				    }
				}
				methods B {
				}
				R ::= int x ;
				""").parse();
		MethodCollector methods = new MethodCollector(spec);
		LineList lines = methods.getMethod("A").getLines();
		// Only the lines between the block's braces are kept; the if line's own braces do not end
		// the block.
		assertEquals(3, lines.size());
		assertEquals("        if (x) { y(); }", lines.elementAt(1).getText());
		assertEquals(5, lines.elementAt(2).getLine());
		assertEquals(0, methods.getMethod("B").getLines().size());
		assertNull(methods.getMethod("R"));
		assertEquals("R", spec.getNonTerminals().elementAt(0));
	}
}
