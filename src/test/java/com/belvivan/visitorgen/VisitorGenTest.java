/*
 * Drives the visitorgen Ant task on small hand-written sources in a temporary folder. Each run
 * writes a configuration and a build file whose task element carries the visitor elements,
 * executes it through an Ant Project, and then inspects the rewritten classes and the generated
 * visitors and adapters. One test compiles and runs everything; another checks that a second run
 * changes nothing and writes only CRLF line endings. Parameterized cases check the BuildException
 * messages for bad visitors or configuration, and the last test runs the example build.
 */
package com.belvivan.visitorgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class VisitorGenTest
{
	/**
	 * Names Top as the top class, then A under package p and B under p.q, each package line
	 * applying to the class lines after it.
	 */
	private static final String CONF = "// visited\npackage p\ntop Top\nA\npackage p.q\nB\n";
	/**
	 * One visitor of each type (void, voidresult, param), each with an adapter that Check
	 * subclasses or instantiates.
	 */
	private static final String VISITORS = "<visitor name='Vo' type='void' adapterName='VoA'/>"
			+"<visitor name='Re' type='voidresult' adapterName='ReA'/>"
			+"<visitor name='Pa' type='Param' adapterName='PaA'/>";

	@TempDir
	Path dir;

	@Test
	void writtenVisitorsAdaptersAndNodeCompileAndDispatch() throws Exception
	{
		writeSources();
		run(CONF, VISITORS);
		// The top class has no visited ancestor, so the node type joins its extends/implements,
		// with its brace on the next line.
		assertTrue(Pattern.compile("public abstract class Top extends Base implements Cloneable\\s*, Node\\s*\\{")
				.matcher(Files.readString(dir.resolve("src/p/Top.java"))).find());
		// Pa is the param kind, so its visit methods return R and take a state of type P.
		assertTrue(Files.readString(dir.resolve("src/v/Pa.java")).contains("\tR visit(A a, P state);"));
		Path out = dir.resolve("out");
		List<String> args = new ArrayList<String>(List.of("-d", out.toString()));
		try(Stream<Path> files = Files.walk(dir.resolve("src")))
		{
			files.filter(f -> f.toString().endsWith(".java")).forEach(f -> args.add(f.toString()));
		}
		// Compiles the hand-written and generated sources together; a nonzero exit code means the
		// rewritten classes do not fit the generated visitors.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
		try(URLClassLoader loader = new URLClassLoader(new URL[] {out.toUri().toURL()}))
		{
			// Traced: the void adapter on B appends v, ReA on A appends its state r, PaA's
			// visit(B) gives p plus b, and the plain PaA on A falls to visitDefault's null, so the
			// result is vrpbnull.
			assertEquals("vrpbnull", loader.loadClass("p.Check").getMethod("run").invoke(null));
		}
	}

	@Test
	void secondRunLeavesTheRewrittenClassesAsTheyWere() throws Exception
	{
		writeSources();
		run(CONF, VISITORS);
		Map<Path, String> first = snapshot();
		run(CONF, VISITORS);
		// Every file in the folder, inputs included, must be byte-for-byte the same after the
		// second run.
		assertEquals(first, snapshot());
		// Removing each CRLF must leave no LF, so every line ending in every file is CRLF.
		for(String text:first.values())
			assertFalse(text.replace("\r\n", "").contains("\n"), text);
	}

	/**
	 * Apostrophes quote the XML attributes, so the double quote is set as the quote character. The
	 * fourth row has no top keyword, and the fifth calls no writeSources, so the class sources are
	 * absent.
	 */
	@ParameterizedTest
	@CsvSource(delimiter='|', quoteCharacter='"', value={
		"<visitor type='void'/>              | top Top | Name attribute missing for visitor.",
		"<visitor name='V'/>                 | top Top | Type attribute missing at visitor V",
		"<visitor name='V' type='voidReturn'/> | top Top | must be one of void, voidresult and param",
		"<visitor name='V' type='void'/>     | Top     | No top class chosen!",
		"<visitor name='V' type='void'/>     | top Top | Missing input source file"})
	void aBadVisitorOrConfigEndsTheBuildWithItsMessage(String visitor, String conf, String message)
	{
		// run writes the row's configuration and the single visitor into a fresh build file each
		// time.
		BuildException e = assertThrows(BuildException.class, () -> run(conf, visitor));
		assertTrue(e.getMessage().contains(message), e.getMessage());
	}

	/**
	 * Passes when both targets finish without an exception; there is no assertion beyond that.
	 */
	@Test
	void theExampleBuildRuns()
	{
		Project project = new Project();
		project.init();
		// Surefire's basedir system property would otherwise override the build file's own.
		project.setBasedir("examples/visitorgen");
		ProjectHelper.configureProject(project, new File("examples/visitorgen/build.xml"));
		project.executeTarget("clean");
		project.executeTarget(project.getDefaultTarget());
	}

	/**
	 * Runs the task from a build file, as Ant does, with the node interface named Node.
	 */
	private void run(String conf, String visitors) throws Exception
	{
		write("c.conf", conf);
		// Class and visitor sources share the src folder, so generated visitors land in src/v next
		// to the classes.
		write("build.xml", "<project default='g'><target name='g'><visitorgen confFile='"+dir.resolve("c.conf")
				+"' visitorPackage='v' classSrcDir='"+dir.resolve("src")+"' visitorSrcDir='"+dir.resolve("src")
				+"' visitorNodeName='Node'>"+visitors+"</visitorgen></target></project>");
		Project project = new Project();
		project.init();
		// The build file has no taskdef, so the task class is registered here under the element's
		// name.
		project.addTaskDefinition("visitorgen", AntTask.class);
		ProjectHelper.configureProject(project, dir.resolve("build.xml").toFile());
		project.executeTarget("g");
	}

	/**
	 * Top extends a class and implements an interface that are not visited; A has an old accept
	 * method with its brace on the next line; B in another package, annotated and generic, extends
	 * the concrete A by its qualified name. Check, not visited, drives each kind of visitor and
	 * adapter.
	 */
	private void writeSources() throws Exception
	{
		write("src/p/Base.java", "package p;\npublic class Base {\n}\n");
		write("src/p/Top.java", "package p;\npublic abstract class Top extends Base implements Cloneable\n{\n}\n");
		write("src/p/A.java", "package p;\nimport v.Vo;\npublic class A extends Top {\n\tpublic void accept(Vo v)\n\t{\n\t\tv.visit(this);\n\t}\n"
				+"\tpublic String n() {\n\t\treturn \"a\";\n\t}\n}\n");
		write("src/p/q/B.java", "package p.q;\nimport p.A;\n@SuppressWarnings(\"all\")\npublic class B<T> extends p.A {\n}\n");
		write("src/p/Check.java", "package p;\nimport p.q.B;\nimport v.*;\npublic class Check {\n"
				+"public static String run() {\nStringBuilder s = new StringBuilder();\n"
				+"new B().accept(new VoA() { public void visitDefault(Top t) { s.append(\"v\"); } });\n"
				+"new A().accept(new ReA<String>() { public void visitDefault(Top t, String x) { s.append(x); } }, \"r\");\n"
				+"return s+new B<String>().accept(new PaA<String,String>() { public String visit(B b, String x) { return x+\"b\"; } }, \"p\")\n"
				+"+new A().accept(new PaA<String,String>(), \"n\");\n}\n}\n");
	}

	private void write(String name, String text) throws Exception
	{
		Path f = dir.resolve(name);
		Files.createDirectories(f.getParent());
		// Every LF becomes CRLF, so all inputs use Windows line endings, which the check of the
		// second run relies on.
		Files.writeString(f, text.replace("\n", "\r\n"));
	}

	private Map<Path, String> snapshot() throws Exception
	{
		Map<Path, String> texts = new HashMap<Path, String>();
		try(Stream<Path> files = Files.walk(dir))
		{
			// Paths are collected before reading, so the walk's stream is finished before the
			// files are read; build.xml and c.conf are included.
			for(Path f:files.filter(Files::isRegularFile).toList())
				texts.put(f, Files.readString(f));
		}
		return texts;
	}
}
