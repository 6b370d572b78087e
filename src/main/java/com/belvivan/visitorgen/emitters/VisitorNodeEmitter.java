/*
 * Writes a Java interface with the given name into file, in the visitor package, holding one
 * accept declaration from each generator in list order. Every generator is pointed at the same
 * writer before it emits, so its output lands inside the interface body. emit returns the package
 * and name of the interface it wrote.
 */
package com.belvivan.visitorgen.emitters;

import com.belvivan.visitorgen.WriterCodeWriter;
import com.belvivan.visitorgen.generators.VisitorGenerator;
import com.belvivan.visitorgen.util.Files;
import com.belvivan.visitorgen.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Writes the node interface, which declares the accept method of every generator.
 */
public class VisitorNodeEmitter
{
	private File file;
	private String name;
	private String visitorPkg;
	private List<VisitorGenerator> generators;

	public VisitorNodeEmitter(File file, String name, File visitorSrcDir, String visitorPkg,
			List<VisitorGenerator> generators, Pair<String, String> topClass)
	{
		this.file=file;
		this.name=name;
		this.visitorPkg=visitorPkg;
		this.generators=generators;
	}

	public Pair<String, String> emit() throws IOException
	{
		System.out.println("Writing visitor node '"+name+"'");
		Files.createParentDir(file);
		WriterCodeWriter out = new WriterCodeWriter(file);
		new JavaFileEmitter(out, visitorPkg, null).writePackage();
		out.newLine();
		out.println("public interface "+name);
		out.println("{");
		out.newLine();
		for(VisitorGenerator g:generators)
		{
			// The generator keeps this writer after emit returns, until setWriter is called again.
			g.setWriter(out);
			// For a void generator named PrintVisitor with no type parameters, this writes "\tvoid
			// accept(PrintVisitor visitor);".
			g.emitAcceptDecl();
		}
		out.newLine();
		out.println("}");
		out.close();
		return new Pair<String, String>(visitorPkg, name);
	}
}
