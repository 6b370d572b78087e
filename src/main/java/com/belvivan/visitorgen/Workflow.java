/*
 * Reads a class list from the config file, then generates visitor support in a fixed order: it
 * checks that every listed source exists, creates one visitor file emitter per generator, writes
 * the visitor node type, rewrites each listed source in place, and finally writes the visitor
 * files. The list of classes to visit is shared by reference with the emitters while still empty
 * and is filled during the rewrite step, which is why the emitters run last. Class names travel as
 * pairs of package and simple name.
 */
package com.belvivan.visitorgen;

import com.belvivan.visitorgen.emitters.VisiteeFileUpdater;
import com.belvivan.visitorgen.emitters.VisitorFileEmitter;
import com.belvivan.visitorgen.emitters.VisitorNodeEmitter;
import com.belvivan.visitorgen.generators.VisitorGenerator;
import com.belvivan.visitorgen.util.Pair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Workflow 
{
	private final static String PACKAGE_PREFIX = "package ";
	/**
	 * Config lines are blank, // comments, 'package name' to set the package for the following
	 * lines, or a class name, optionally prefixed by 'top ' to mark the top class.
	 */
	private final static String TOP_PREFIX = "top ";
	
	private String visitorPackage;
	private File classSrcFolder;
	private File visitorSrcFolder;
	private List<Pair<String,String>> classes = new ArrayList<Pair<String,String>>();
	private HashSet<String> packages = new HashSet<String>();
	private List<VisitorGenerator> generators;
	private String visitorNodeName;
	/**
	 * If several lines are marked top, the last one is kept.
	 */
	private Pair<String, String> topClass;
	
	public Workflow(File config, String visitorPackage, String classSrcFolder,
			String visitorSrcFolder, String nodeName, List<VisitorGenerator> generators) throws IOException 
	{
		this.classSrcFolder=new File(classSrcFolder);
		this.visitorSrcFolder=new File(visitorSrcFolder);
		this.visitorPackage=visitorPackage;
		this.generators = generators;
		this.visitorNodeName = nodeName;
		
		BufferedReader in = new BufferedReader(new FileReader(config));
		String line;
		String pkgName="";
		Pair<String,String> cls;
		while((line=in.readLine())!=null)
		{
			line=line.trim();
			if("".equals(line) || line.startsWith("//"))
				continue;
			if(line.startsWith(Workflow.PACKAGE_PREFIX))
			{
				pkgName = line.substring(PACKAGE_PREFIX.length()).trim();
			}
			else
			{
				boolean isTop = false;
				if(line.startsWith(TOP_PREFIX))
				{
					isTop = true;
					line = line.substring(TOP_PREFIX.length()).trim();
				}
				// E.g. after 'package a.b' the line Foo gives a.b.Foo, split below into (a.b,
				// Foo); before any package line the name stays unqualified.
				String name = pkgName!=""?pkgName+"."+line.trim():line.trim();
				cls = splitName(name);
				classes.add(cls);
				packages.add(cls._1);
				if(isTop)
					topClass = cls;
			}
		}
		in.close();
	}

	private Pair<String, String> splitName(String className) 
	{
		String[] parts = className.split("\\.");
		if(parts.length<=1)
			return new Pair<String, String>("",className);
		else
		{
			String cls = parts[parts.length-1];
			// For a.b.Foo the class is Foo and the package is the first 7-3-1 = 3 characters, a.b.
			String pkg = className.substring(0, className.length()-cls.length()-1);
			return new Pair<String, String>(pkg,cls);
		}
	}

	public static File classToFile(File parent, Pair<String, String> pkgClass) 
	{
		// Package dots become folders: (a.b, Foo) maps to parent/a/b/Foo.java.
		if("".equals(pkgClass._1))
			return new File(parent, pkgClass._2+".java");
		else
			return new File(parent, pkgClass._1.replace(".","/")+"/"+pkgClass._2+".java");
	}

	public void execute() throws IOException 
	{
		if(topClass==null)
			throw new IOException("No top class chosen!");
		
		// All inputs are checked before any file is written.
		for(Pair<String, String> cls:classes)
		{
			File f = classToFile(classSrcFolder, cls);
			if(!f.exists())
				throw new IOException("Missing input source file "+f.getCanonicalPath());
		}
		List<VisitorFileEmitter> emitters = new ArrayList<VisitorFileEmitter>();
		List<Pair<String,String>> visitorClasses = new ArrayList<Pair<String,String>>();
		List<Pair<String,String>> classesToVisit = new ArrayList<Pair<String,String>>();
		for(VisitorGenerator gen:generators)
		{
			VisitorFileEmitter emit = new VisitorFileEmitter(visitorSrcFolder, classesToVisit, visitorPackage, gen, topClass);
			emitters.add(emit);
			visitorClasses.add(emit.getVisitorClass());
		}
		File visitorNodeFile = Workflow.classToFile(visitorSrcFolder, new Pair<String,String>(visitorPackage,visitorNodeName));
		
		Pair<String, String> visitorNode = new VisitorNodeEmitter(visitorNodeFile, visitorNodeName, visitorSrcFolder, 
				visitorPackage, generators, topClass).emit();
		
		for(Pair<String, String> cls:classes)
		{
			File visiteeFile = Workflow.classToFile(classSrcFolder, cls);
			VisiteeFileUpdater upd = new VisiteeFileUpdater(cls, visiteeFile, classes, visitorClasses, generators, visitorNode);
			// update returns true only for concrete classes, so interfaces and abstract classes
			// are left out of the list the emitters write methods for.
			boolean shouldVisit = upd.update();
			if(shouldVisit)
				classesToVisit.add(cls);
		}
		for(VisitorFileEmitter em:emitters)
			em.emit();
	}
}
