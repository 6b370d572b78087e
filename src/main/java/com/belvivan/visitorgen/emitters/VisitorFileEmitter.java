/*
 * Writes the visitor source file for one generator and, when the generator names an adapter, the
 * adapter source file too. Each file gets the package, imports of the visited classes, the
 * generator's class header, one generated method per visited class, extra methods given the top
 * class name, and a closing brace. The visited-class list is kept by reference and filled by the
 * caller after construction, so emit must wait until it is complete, while getVisitorClass needs
 * no list.
 */
package com.belvivan.visitorgen.emitters;

import com.belvivan.visitorgen.Workflow;
import com.belvivan.visitorgen.WriterCodeWriter;
import com.belvivan.visitorgen.generators.VisitorGenerator;
import com.belvivan.visitorgen.util.Files;
import com.belvivan.visitorgen.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Generates the Visitor class and the adapter class, if any
 */
public class VisitorFileEmitter
{
	private File visitorSrcDir;
	private String visitorPkg;
	private VisitorGenerator generator;
	private List<Pair<String, String>> classesToVisit;
	private boolean emitAdapter;
	private WriterCodeWriter out;
	private Pair<String, String> topClass;

	public VisitorFileEmitter(File visitorSrcDir,
			List<Pair<String, String>> classes, String visitorPkg, 
			VisitorGenerator generator, Pair<String, String> topClass) 
	{
		this.visitorSrcDir=visitorSrcDir;
		this.generator=generator;
		this.visitorPkg=visitorPkg;
		this.topClass=topClass;
		this.classesToVisit = classes;
		// Decided at construction: a null adapter name means no adapter file.
		this.emitAdapter=generator.getAdapterTypeName()!=null;
	}

	public Pair<String,String> getVisitorClass()
	{
		return new Pair<String, String>(visitorPkg, generator.getVisitorTypeName());
	}
	
	public Pair<String,String> emit() throws IOException
	{
		System.out.println("Writing visitor class '"+generator.getVisitorTypeName()+"'");
		Pair<String, String> cls = new Pair<String, String>(visitorPkg, generator.getVisitorTypeName());
		File f = Workflow.classToFile(visitorSrcDir, cls);
		// Creates the package folders before the file is opened.
		Files.createParentDir(f);
		out = new WriterCodeWriter(f);
		JavaFileEmitter jfe = new JavaFileEmitter(out, visitorPkg, classesToVisit);
		jfe.writePackage();
		jfe.writeImports();
		// The generator is pointed at each new file's writer before emitting into it.
		generator.setWriter(out);
		emitVisitor();
		out.close();
		if(emitAdapter)
		{
			System.out.println("Writing adapter class '"+generator.getAdapterTypeName()+"'");
			Pair<String, String> adapterCls = new Pair<String, String>(visitorPkg, generator.getAdapterTypeName());
			f = Workflow.classToFile(visitorSrcDir, adapterCls);
			Files.createParentDir(f);
			out = new WriterCodeWriter(f);
			List<Pair<String,String>> sourceClassImports = new ArrayList<Pair<String,String>>();
			sourceClassImports.addAll(classesToVisit);
			// The adapter file also imports the top class, unlike the visitor file.
			sourceClassImports.add(topClass);
			jfe = new JavaFileEmitter(out, visitorPkg, sourceClassImports);
			jfe.writePackage();
			jfe.writeImports();
			generator.setWriter(out);
			emitAdapter();
			out.close();
		}
		return cls;
	}

	private void emitAdapter() 
	{
		out.newLine();
		generator.emitAdapterClassHeader();
		out.newLine();
		// One adapter method per visited class, in list order.
		for(Pair<String, String> cls:classesToVisit)
			generator.emitAdapterVisitMethod(cls._2);
		generator.emitAdditionalAdapterMethods(topClass._2);
		out.newLine();
		out.println("}");
	}

	private void emitVisitor() 
	{
		out.newLine();
		generator.emitVisitorClassHeader();
		out.newLine();
		for(Pair<String, String> cls:classesToVisit)
			generator.emitVisitorVisitMethod(cls._2);
		generator.emitAdditionalVisitorMethods(topClass._2);
		out.newLine();
		out.println("}");		
	}
		
}
