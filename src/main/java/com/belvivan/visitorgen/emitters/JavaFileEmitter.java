/*
 * Writes the package statement and import lines at the top of a generated Java file through a
 * CodeWriter, leaving the rest of the file to the caller.
 */
package com.belvivan.visitorgen.emitters;

import com.belvivan.visitorgen.CodeWriter;
import com.belvivan.visitorgen.WriterCodeWriter;
import com.belvivan.visitorgen.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class JavaFileEmitter 
{
	private CodeWriter out;
	protected String pkgName;
	protected List<Pair<String,String>> classImports;

	public JavaFileEmitter(CodeWriter w, String pkgName, List<Pair<String,String>> classesImports)
	{
		this.pkgName=pkgName;
		this.classImports=classesImports;
		out=w;
	}
	
	public JavaFileEmitter(File file, String pkgName, List<Pair<String,String>> classesImports) throws IOException
	{
		this.pkgName=pkgName;
		this.classImports=classesImports;
		out=new WriterCodeWriter(file);
	}
	
	public void writePackage()
	{
		// An empty package name means the default package, so no statement is written.
		if(!pkgName.equals(""))
			out.println("package "+pkgName+";");		
	}
	
	public void writeImports()
	{
		for(Pair<String, String> i:classImports)
		{
			// Classes in the file's own package need no import.
			if(!i._1.equals(pkgName))
				out.println("import "+i._1+"."+i._2+";");
		}
	}
}
