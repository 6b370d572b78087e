/*
 * Rewrites one visited class's source so it joins the visitor scheme, copying it line by line to a
 * .tmp file beside it and then replacing the original. A state machine (header, main class body,
 * after it) driven by a running brace count handles each line. Imports and annotations are
 * collected in the header, and the class header gains the node type unless a listed ancestor
 * already has it. Old accept methods at class-body depth are dropped, and fresh ones from each
 * generator go before the closing brace of a concrete class.
 */
package com.belvivan.visitorgen.emitters;

import com.belvivan.visitorgen.VisitorWriter;
import com.belvivan.visitorgen.WriterCodeWriter;
import com.belvivan.visitorgen.generators.VisitorGenerator;
import com.belvivan.visitorgen.util.Pair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VisiteeFileUpdater 
{	
	private enum Position { HEADER, MAINCLASS, AFTER };
	
	private File file;
	/**
	 * Names from the file's own import lines, so addImport skips ones already present.
	 */
	private HashSet<String> imports = new HashSet<String>();
	private List<Pair<String, String>> visitorClasses;
	private Pair<String, String> nodeClass;
	private Position position=Position.HEADER;
	private int braceLevel=0;
	/**
	 * braceLevel is the depth after the current line, braceLevelBefore the depth at its start;
	 * every { and } character counts.
	 */
	private int braceLevelBefore=0;
	private VisitorWriter out;
	private BufferedReader in;
	private StringBuffer overrideBuffer = new StringBuffer();
	private StringBuffer annotationBuffer = new StringBuffer();
	private List<Pair<String, String>> visiteeClasses;
	private Pair<String, String> clas;
	private boolean isInterface;
	private boolean isAbstract;
	private List<VisitorGenerator> generators;
	/**
	 * Simple name of a supertype that is a listed visitee or the node type itself; when set, the
	 * header and the node import are left unchanged.
	 */
	private String ancestor;
	private boolean lastLineWasBlank;
	private boolean insertBlankLine;
	
	/** Optional type arguments such as "<T>" or "<T extends Comparable<T>>", nested one level deep. */
	private final static String TYPE_ARGS = "(?:\\<(?:[^<>]|\\<[^<>]*\\>)*\\>)?";
	private static Pattern overridePattern = Pattern.compile("@Override");
	/**
	 * E.g. public <P,R> R accept(Visitor<P,R> v, P state) matches, with group 1 the parameter list
	 * (Visitor<P,R> v, P state).
	 */
	private static Pattern acceptMethodPattern = Pattern.compile("public\\s+(?:\\<(?:\\w|\\s|\\,)+\\>\\s*)?(?:\\w|\\.)+\\s+accept(\\((?:\\w|\\s|\\,|\\<|\\>)+\\))");
	/**
	 * E.g. public abstract class Foo<T> extends Bar { gives group 1 public abstract, 2 class, 3
	 * Foo<T>, 4 the rest; lines not starting with public never match.
	 */
	private static Pattern classHeaderPattern = Pattern.compile("(public.*) (class|interface) (\\w+"+TYPE_ARGS+")(.*)");
	private static Pattern abstractPattern = Pattern.compile("abstract");
	/**
	 * Group 2 is the superclass, group 3 the implements list up to any brace, group 4 the opening
	 * brace; the interface pattern uses group 2 for its extends list.
	 */
	private static Pattern restPatternClass = Pattern.compile("(\\s*(?:extends\\s+((?:\\w|\\.)+"+TYPE_ARGS+")\\s*)??(?:implements\\s+([^{]+))?)\\s*(\\{)?");
	private static Pattern restPatternInterface = Pattern.compile("(\\s*(?:extends\\s+((?:\\w|\\s|\\,|\\.|\\<|\\>)+)(\\s*))?)\\s*(\\{)?");
	private static Pattern bracketPattern = Pattern.compile("\\{");
	
	public VisiteeFileUpdater(Pair<String, String> clas, File file, List<Pair<String, String>> visiteeClasses, List<Pair<String, String>> visitorClasses, 
			List<VisitorGenerator> generators, Pair<String, String> visitorNode) 
	{
		this.file=file;
		this.clas=clas;
		this.nodeClass=visitorNode;
		this.visiteeClasses=visiteeClasses;
		this.visitorClasses=visitorClasses;
		this.generators=generators;
	}

	public boolean update() throws IOException 
	{
		System.out.println("Updating visited class '"+clas._2+"'");
		File out = new File(file.getAbsoluteFile().getParent(), file.getName()+".tmp");
		VisitorWriter w = new VisitorWriter(new FileWriter(out));
		this.out = w;
		in = new BufferedReader(new FileReader(file));
		String line;
		while((line=in.readLine())!=null)
		{
			String trimmedLine = line.trim();
			// Counted before dispatch, so the checks below see the depth after this line.
			countBraces(trimmedLine);
			switch(position)
			{
				case HEADER:
					if(trimmedLine.startsWith("import "))
						registerImport(trimmedLine.substring("import ".length(), trimmedLine.length()-1));
					// New imports land here, after the file's own imports, and the original header
					// line is not copied.
					if(checkForClassHeader(trimmedLine))
					{
						position=Position.MAINCLASS;
						writeImports();
						// Annotations held back below go between the imports and the header.
						w.write(annotationBuffer.toString());
						rewriteClassHeader(trimmedLine);
						continue;
					}
					// An annotation line, and each line after it, is held back until the header.
					if(trimmedLine.startsWith("@") || annotationBuffer.length()>0)
					{
						annotationBuffer.append(line+"\r\n");
						continue;
					}
					break;
				case MAINCLASS:
					// Depth 0 means this line closes the main class, so accept methods are written
					// just before it.
					if(braceLevel==0)
					{
						if(!isInterface && !isAbstract)
						{
							System.out.println(" => adding accept methods");
							insertAcceptMethods();
						}
						position=Position.AFTER;
					}
					// Depth 1 at the line's start limits matching to direct members of the main
					// class.
					if(braceLevelBefore==1)
					{
						Matcher acceptMatcher = acceptMethodPattern.matcher(trimmedLine);
						if(acceptMatcher.find())
						{
							System.out.println(" => Removing old accept"+acceptMatcher.group(1)+" method");
							overrideBuffer.setLength(0);
							skipUntilEndOfMethod(trimmedLine);
							continue;
						}
						else if(overridePattern.matcher(trimmedLine).matches())
						{
							// Held only when the trimmed line is exactly @Override; its line break
							// is added when written back.
							overrideBuffer.append(line);
							continue;
						}
					}
				default:
					
			}
			// A held @Override not followed by an accept method is restored before this line.
			if(overrideBuffer.length()>0)
			{
				w.write(overrideBuffer.toString());
				overrideBuffer.setLength(0);
				w.write("\r\n");
			}
			w.write(line);
			w.write("\r\n");
		}
		in.close();
		w.close();
		if(position==Position.HEADER)
		{
			out.delete();
			throw new IOException("The supplied file "+file.getAbsolutePath() +" contains no class?!");
		}
		file.delete();
		out.renameTo(file);
		// Workflow lists only classes returning true as ones to visit.
		return !isAbstract && !isInterface;
	}

	/**
	 * Visitor imports go only into concrete classes, which receive accept methods; the node import
	 * only when no ancestor supplies it; a blank line follows any added import.
	 */
	private void writeImports() throws IOException 
	{
		boolean change=false;
		if(!isAbstract && !isInterface)
		for(Pair<String, String> visitorCls:visitorClasses)
			change|=addImport(visitorCls); 
		if(ancestor==null) 
			change|=addImport(nodeClass);
		if(change) 
			out.write("\r\n");
	}

	private boolean addImport(Pair<String, String> visitorCls) throws IOException 
	{
		// E.g. (a.v, FooVisitor) gives a.v.FooVisitor; returns whether an import line was written.
		String impStatement = visitorCls._1+"."+visitorCls._2;
		if(!imports.contains(impStatement))
		{
			System.out.println(" => Adding import "+impStatement);
			out.write("import ");
			out.write(impStatement);
			out.write(";\r\n");
			return true;
		}
		return false;
	}

	private void insertAcceptMethods() throws IOException 
	{
		// The forced blank line is skipped when the previous line was already blank; each
		// generator then writes through this same VisitorWriter, so accept methods appear in
		// generator order.
		out.insertBlankLine(true);
		for(VisitorGenerator g:generators)
		{
			g.setWriter(new WriterCodeWriter(out));
			g.emitAcceptDef();
		}
	}

	/**
	 * Consumes lines until the method's body has opened and depth returns to 1. If the braces
	 * balance on the accept line itself, or it ends with ";", only that line is removed.
	 */
	private void skipUntilEndOfMethod(String trimmedLine) throws IOException 
	{
		boolean opened=trimmedLine.contains("{");
		while(trimmedLine!=null && (braceLevel > 1 || !opened && !trimmedLine.endsWith(";")))
		{
			System.out.println("      Removing: "+trimmedLine);
			trimmedLine=in.readLine();
			// Each removed line still updates the depth so later lines are judged correctly.
			countBraces(trimmedLine.trim());	
			opened|=trimmedLine.contains("{");
		}
		System.out.println("      Removing: "+trimmedLine);
	}

	private void rewriteClassHeader(String trimmedLine) throws IOException 
	{
		Matcher matcher=classHeaderPattern.matcher(trimmedLine);
		if(matcher.matches())
		{
			Matcher extImplMatcher;
			String exts=null;
			String impls=null;
			boolean found=false;
			if(!isInterface)
			{
				extImplMatcher=restPatternClass.matcher(matcher.group(4));
				if(extImplMatcher.matches())
				{	
					exts=extImplMatcher.group(2);
					impls=extImplMatcher.group(3);
					found=true;
				}	
			}
			else
			{
				extImplMatcher=restPatternInterface.matcher(matcher.group(4));
				if(extImplMatcher.matches())
				{	
					exts=extImplMatcher.group(2);
					found=true;
				}	
			}
			if(ancestor==null)
			{
				// E.g. public class Foo extends Bar { with Bar unlisted and node type VisitorNode
				// becomes public class Foo extends Bar implements VisitorNode {; an existing list
				// gets the node type appended.
				System.out.println(" => Adding implements "+nodeClass._2+" clause");
				out.write(matcher.group(1));
				out.write(" ");
				out.write(matcher.group(2));
				out.write(" ");
				out.write(matcher.group(3));
				out.write(" ");
				if(found)
				{
					if(!isInterface)
					{
						if(extImplMatcher.group(2)!=null)
							out.write("extends "+extImplMatcher.group(2)+" ");
						if(impls==null)
							out.write("implements "+nodeClass._2);
						else
						{
							out.write("implements "+extImplMatcher.group(3));
							out.write(", "+nodeClass._2);
						}
					}
					else
					{
						if(exts==null)
							out.write("extends "+nodeClass._2);
						else
						{
							out.write("extends "+extImplMatcher.group(2));
							out.write(", "+nodeClass._2);
						}
					}
					if(extImplMatcher.group(4)!=null)
						out.write(" {");
					
				}
				else
				{
					// When the rest of the header does not parse, only the name, the node clause
					// and any brace are kept.
					if(!isInterface)
						out.write("implements "+nodeClass._2);
					else
						out.write("extends "+nodeClass._2);
					if(bracketPattern.matcher(matcher.group(4)).find())
						out.write(" {");
				}
				out.write("\r\n");
			}
			else
			{
				// With an ancestor the header is copied as is, minus its leading indentation.
				out.write(trimmedLine);
				out.write("\r\n");
			}
		}
		
	}

	private boolean checkForClassHeader(String trimmedLine) throws IOException 
	{
		Matcher matcher=classHeaderPattern.matcher(trimmedLine);
		if(matcher.matches())
		{
			isInterface=false;
			isAbstract=false;
			if(matcher.group(2).equals("interface"))isInterface=true;
			else if(abstractPattern.matcher(matcher.group(1)).find())
			{
				isAbstract=true;
			}
			Matcher extImplMatcher;
			String exts=null;
			String impls=null;
			boolean found=false;
			if(!isInterface)
			{
				extImplMatcher=restPatternClass.matcher(matcher.group(4));
				if(extImplMatcher.matches())
				{	
					exts=extImplMatcher.group(2);
					impls=extImplMatcher.group(3);
					found=true;
				}	
			}
			else
			{
				extImplMatcher=restPatternInterface.matcher(matcher.group(4));
				if(extImplMatcher.matches())
				{	
					exts=extImplMatcher.group(2);
					found=true;
				}	
			}
			ancestor = checkForAncestor(isInterface,exts,impls);
			return true;
		}
		return false;
	}

	private String checkForAncestor(boolean isInterface, String extends_, String implements_) 
	{
		String ret=null;
		if(!isInterface)
		{
			// The superclass is checked first, but a match in the implements list overrides it.
			if(checkSingleAncestor(extends_)!=null)ret=extends_;
			String ret2;
			if((ret2=checkAncestorList(implements_))!=null)ret=ret2;
		}
		else
		{
			String ret2;
			if((ret2=checkAncestorList(extends_))!=null)ret=ret2;
		}
		return ret;
	}

	private String checkAncestorList(String ancestorList) 
	{
		if(ancestorList==null)
			return null;
		String[] ancestors = tokenize(ancestorList);
		String ret = null;
		// Entries are compared after trimming, and the last match wins.
		for(String ancestor:ancestors)
			if(checkSingleAncestor(ancestor)!=null)
				ret=ancestor;
		return ret;
	}

	private String checkSingleAncestor(String ancestor) 
	{
		if(ancestor==null)
			return null;
		for(Pair<String, String> possibleAncestor:visiteeClasses)
		{
			// Matches only by exact simple name, against the listed visitees and the node type.
			if(possibleAncestor._2.equals(ancestor))
				return ancestor;
		}
		if(nodeClass._2.equals(ancestor))
			return ancestor;
		return null;
	}

	private String[] tokenize(String ancestorList) 
	{
		String[] tokens = ancestorList.split(",");
		for(int i=0;i<tokens.length;i++)
			tokens[i]=tokens[i].trim();
		return tokens;
	}

	private void countBraces(String trimmedLine) 
	{
		braceLevelBefore=braceLevel;
		int len=trimmedLine.length();
		// E.g. } else { leaves braceLevel unchanged while braceLevelBefore records the depth
		// before it.
		for(int i=0;i<len;i++)
		{
			switch(trimmedLine.charAt(i))
			{
				case '{':
					braceLevel++;
					break;
				case '}':
					braceLevel--;
					break;
			}
		}
	}

	private void registerImport(String importName) 
	{
		imports.add(importName);
	}

}
