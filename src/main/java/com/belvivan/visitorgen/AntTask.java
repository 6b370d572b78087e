/*
 * Ant task that turns its nested visitor elements into visitor generators and runs a Workflow with
 * them and the configured folders, package, config file and node name. Ant sets the attributes and
 * calls createVisitor once per nested element before execute, so by then every element is
 * registered and filled in. execute builds one generator per element in declaration order. It
 * wraps any failure, including a missing or unknown visitor attribute, in a BuildException.
 */
package com.belvivan.visitorgen;

import com.belvivan.visitorgen.generators.ParamVisitorGenerator;
import com.belvivan.visitorgen.generators.VisitorGenerator;
import com.belvivan.visitorgen.generators.VoidResultVisitorGenerator;
import com.belvivan.visitorgen.generators.VoidVisitorGenerator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class AntTask extends Task
{
	private String classSrcFolder;
	private String visitorSrcFolder;
	private File confFile;
	private String visitorPackage;
	private List<VisitorElement> visitors = new ArrayList<VisitorElement>();
	/**
	 * Used as the node type's simple name unless the visitorNodeName attribute is set.
	 */
	private String visitorNodeName="VisitorNode";
	
	public void setConfFile(String confFile)
	{
		this.confFile = new File(confFile);
	}
	
	public void setVisitorPackage(String visitorPackage)
	{
		this.visitorPackage = visitorPackage;
	}
	
	public void setClassSrcDir(String classSrc)
	{
		this.classSrcFolder = classSrc;
	}
	
	public void setVisitorSrcDir(String visitorSrc)
	{
		this.visitorSrcFolder = visitorSrc;
	}
	
	public void setVisitorNodeName(String name)
	{
		visitorNodeName = name;
	}
	
	@Override
	public void execute() throws BuildException 
	{
		try 
		{
			List<VisitorGenerator> generators = new ArrayList<VisitorGenerator>();
			for(VisitorElement e:visitors)
				generators.add(e.createGenerator());
			
			
			Workflow w = new Workflow(confFile, visitorPackage,
					classSrcFolder, visitorSrcFolder, visitorNodeName, generators);
			w.execute();
		} 
		catch (IOException e) 
		{
			// Attribute errors from createGenerator arrive here as IOException too.
			throw new BuildException(e);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			throw new BuildException(t);
		}
	}

	/**
	 * The element is added to the list before Ant sets its attributes, which are read only later
	 * in execute.
	 */
	public VisitorElement createVisitor() 
	{
		VisitorElement element = new VisitorElement();
		visitors.add(element);
		return element;
	}

	public class VisitorElement
	{
		private String name;
		private String adapterName;
		private String type;
		
		
		public void setName(String name) 
		{
			this.name = name;
		}

		public void setAdapterName(String adapterName) 
		{
			this.adapterName = adapterName;
		}

		public void setType(String t) 
		{
			// Lowercased so the type matches case-insensitively, e.g. VoidResult becomes
			// voidresult.
			this.type = t.toLowerCase();
		}

		public VisitorGenerator createGenerator() throws IOException
		{
			if(name==null)
				throw new IOException("Name attribute missing for visitor.");
			if(type==null)
				throw new IOException("Type attribute missing at visitor "+name);
			// Each type picks a generator with fixed type-parameter text; adapterName may stay
			// null.
			if("void".equals(type))
				return new VoidVisitorGenerator(name, adapterName, null);
			else if("voidresult".equals(type))
				return new VoidResultVisitorGenerator(name, adapterName, null, "<P>", "P", "state");
			else if("param".equals(type))
				return new ParamVisitorGenerator(name, adapterName, null, "<P,R>", "P", "state", "R");
			else
				throw new IOException("The type attribute of a visitor must be one of void, voidresult and param ");
		}
	}
}
