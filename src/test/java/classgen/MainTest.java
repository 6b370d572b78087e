/*
 * Tests the specification-driven class generator end to end. It runs Main on the example
 * specification into a JUnit temporary folder, compiles the output together with a hand-written
 * driver using the system Java compiler, then loads it and checks the tree the driver prints.
 * Parameterized cases feed malformed specifications through Parser and Main.generate and compare
 * exception messages, and another test checks the warning for an unknown item type. Main prints to
 * System.out and uses the static GlobalOptions, so capture swaps the stream and the tests set or
 * restore those options themselves.
 */
package classgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

public class MainTest {
	@TempDir
	Path dir;

	/**
	 * Builds a three-statement program and renders it with an adapter whose visitDefault prints
	 * each node's simple class name and its children's results, joined by reduce with a space. It
	 * then calls the generated scope and width setters and checks that the block's statement list
	 * has the block as its parent.
	 */
	static final String DRIVER = """
			import calc.ast.*;
			import calc.ast.util.*;
			public class Driver {
				public static String run() {
					Program p = new Program(new StmtList(new Assign("x", new Num(1)))
						.add(new Print(new Binary(new Var("x"), Op.PLUS, new Num(2))))
						.add(new Block(new Stmts(new Print(new Num(3))))));
					String tree = p.accept(new VisitorAdapter<String, String>() {
						public String visitDefault(SyntaxNode s, String state) {
							return s.getClass().getSimpleName() + "(" + s.childrenAccept(this, state) + ")";
						}
						public String reduce(String a, String b) {
							return a + " " + b;
						}
					}, "");
					Block b = (Block) p.getBody().get(2);
					b.setScope("s");
					b.getStmts().get(0).setScope("t");
					new Num(1).setWidth(2);
					return tree + " " + (b.getStmts().getParent() == b) + " " + b.getStmts().get(0);
				}
			}
			""";

	/**
	 * System.out is restored in finally, so output after a throwing run no longer goes into the
	 * buffer; the buffered bytes are decoded with the platform charset.
	 */
	private String capture(Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes));
		try {
			run.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	/**
	 * Returns the compiler's exit code, 0 on success, after compiling every .java file below
	 * folder with the classes written back into folder itself.
	 */
	private int compile(Path folder) throws Exception {
		List<String> sources;
		// try-with-resources closes the directory stream that walk keeps open.
		try(Stream<Path> files = Files.walk(folder)) {
			sources = files.filter(f -> f.toString().endsWith(".java")).map(Path::toString)
					.collect(Collectors.toList());
		}
		// The -d pair goes before the source paths because the compiler reads its options ahead of
		// the file names.
		sources.add(0, "-d");
		sources.add(1, folder.toString());
		// Null streams and arguments make the compiler use the standard input, output and error
		// streams.
		return ToolProvider.getSystemJavaCompiler().run(null, null, null, sources.toArray(new String[0]));
	}

	@Test
	public void writesClassesThatBuildAndWalkATree() throws Exception {
		// The same arguments serve all three generator runs; args[2], the specification path, is
		// reused for the option runs.
		String[] args = {"-d", dir.toString(), "examples/classgen/calc.spec"};
		capture(() -> Main.main(args));
		Files.writeString(dir.resolve("Driver.java"), DRIVER);
		assertEquals(0, compile(dir));
		try(URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL()})) {
			// Leaves print as Num(null) because a childrenAccept with no children returns its
			// initial null result. replaceAll cuts everything from the first '@', the identity
			// hash in the default toString, so the expected text stays stable.
			assertEquals("Program(StmtList(Assign(Num(null)) Print(Binary(Var(null) Num(null)))"
					+ " Block(Stmts(Print(Num(null)))))) true print calc.ast.Num",
					loader.loadClass("Driver").getMethod("run").invoke(null).toString()
							.replaceAll("@.*", ""));
		}
		// A second run into the same folder must report that it is overwriting the record class.
		assertTrue(capture(() -> Main.main(args)).contains("Writing record class Program (overwriting)"));
		try {
			// Each option runs with -novisitor into its own subfolder, and each output must
			// compile.
			for(String option : new String[] {"-novisitor", "-observer"}) {
				Path out = dir.resolve("novisitor" + option);
				capture(() -> Main.main(new String[] {"-d", out.toString(), "-novisitor", option, args[2]}));
				assertEquals(0, compile(out));
			}
		} finally {
			// GlobalOptions fields are static, so values left by the option runs would carry into
			// later tests; they are put back to true and false here.
			GlobalOptions.visitor = true;
			GlobalOptions.observer = false;
		}
	}

	@ParameterizedTest
	@CsvSource(delimiter = '/', value = {
			"A ::= int x; A ::= int y; / Duplicate class A",
			"SyntaxNode ::= int x; / Duplicate class SyntaxNode",
			"enum E { X, Y, X } / multiple declaration of X in enum E.",
			"S ::= A: int v | B: String v; / Error: different types for component v",
			"R ::= int x Q ::= int y; / line 2: expected an identifier but found '::='",
			"S ::= A: int v | ; / line 2: expected an identifier but found ';'",
			"attribute int x of ; / line 2: expected an identifier but found ';'",
			"R ::= int x # ; / line 2: expected ';' but found '#'"})
	public void rejectsMalformedSpecifications(String spec, String message) {
		// generate writes below outputPrefix, so this keeps its files inside the temporary folder.
		GlobalOptions.outputPrefix = dir.toString();
		MalformedInputException e = assertThrows(MalformedInputException.class,
				() -> capture(() -> Main.generate(new Parser("package a;\n" + spec).parse())));
		assertEquals(message, e.getMessage());
	}

	@Test
	public void warnsAboutUnknownItemTypes() {
		GlobalOptions.outputPrefix = dir.toString();
		String out = capture(() -> Main.generate(new Parser("package a;\n\nR ::= Foo f int i L* Ls ls;\nL ::= int x;").parse()));
		assertEquals("Warning: class Foo is unknown. Assumed to be a terminal type. (line 3)",
				out.lines().filter(l -> l.startsWith("Warning")).collect(Collectors.joining("|")));
	}

	@Test
	public void templateManagerPrintsItsClass() throws Exception {
		// Runnable cannot throw checked exceptions, so any exception is wrapped as unchecked.
		String out = capture(() -> {
			try {
				TemplateManager.main(new String[0]);
			} catch(Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The expected header has the shape of the class template in the test group.
		assertTrue(out.contains("public class Fll<P,Q> extends Foobar implements a, b, c, d {"), out);
	}
}
