package com.belvivan.visitorgen.generators;

import com.belvivan.visitorgen.CodeWriter;

/**
 * Writes the code of one visitor: its interface, its adapter, its accept method in each visitee
 * and its accept declaration in the node interface. The kinds differ only in the type parameters,
 * the state parameter (none when stateType is null) and the result type.
 */
public abstract class VisitorGenerator
{
	private String name;
	private String adapterName;
	private String typeParams;
	/**
	 * Empty without a state type, so signatures become visit(X x) with no special case.
	 */
	private String stateDecl="";
	private String stateArg="";
	private String resultType;
	private CodeWriter out;

	protected VisitorGenerator(String name, String adapterName, String typeParams,
			String stateType, String stateName, String resultType)
	{
		this.name=name;
		this.adapterName=adapterName;
		this.typeParams=typeParams;
		this.resultType=resultType;
		if(stateType!=null)
		{
			// The leading comma follows the visitee parameter. State type P named state gives ", P
			// state" and ", state".
			stateDecl=", "+stateType+" "+stateName;
			stateArg=", "+stateName;
		}
	}

	public String getVisitorTypeName()
	{
		return name;
	}

	public String getAdapterTypeName()
	{
		return adapterName;
	}

	/**
	 * Must be set before any emit method is called.
	 */
	public void setWriter(CodeWriter out)
	{
		this.out=out;
	}

	public void emitVisitorClassHeader()
	{
		out.println("public interface "+name+typeParams);
		out.println("{");
	}

	public void emitVisitorVisitMethod(String cls)
	{
		out.println("\t"+resultType+" visit("+cls+" "+varName(cls)+stateDecl+");");
	}

	public void emitAdditionalVisitorMethods(String topClass)
	{
	}

	public void emitAdapterClassHeader()
	{
		out.println("public class "+adapterName+typeParams+" implements "+name+typeParams);
		out.println("{");
	}

	public void emitAdapterVisitMethod(String cls)
	{
		out.println("\tpublic "+resultType+" visit("+cls+" "+varName(cls)+stateDecl+")");
		out.println("\t{");
		// Every adapter visit forwards to visitDefault, so overriding visitDefault covers all
		// classes.
		out.println("\t\t"+returnWord()+"visitDefault("+varName(cls)+stateArg+");");
		out.println("\t}");
		out.newLine();
	}

	/**
	 * visitDefault takes the top class and does nothing.
	 */
	public void emitAdditionalAdapterMethods(String topClass)
	{
		out.println("\tpublic "+resultType+" visitDefault("+topClass+" "+varName(topClass)+stateDecl+")");
		out.println("\t{");
		// Non-void results default to null.
		if(!resultType.equals("void"))
			out.println("\t\treturn null;");
		out.println("\t}");
	}

	/**
	 * The body opens on the signature's line and no blank line follows, so that VisiteeFileUpdater
	 * removes the method whole on the next run.
	 */
	public void emitAcceptDef()
	{
		out.println("\t@Override");
		out.println("\tpublic "+acceptSignature()+" {");
		out.println("\t\t"+returnWord()+"visitor.visit(this"+stateArg+");");
		out.println("\t}");
	}

	public void emitAcceptDecl()
	{
		out.println("\t"+acceptSignature()+";");
	}

	private String acceptSignature()
	{
		// typeParams "<P,R>", result R, name V and state "P state" give "<P,R> R accept(V<P,R>
		// visitor, P state)".
		return (typeParams.equals("")?"":typeParams+" ")+resultType+" accept("+name+typeParams+" visitor"+stateDecl+")";
	}

	private String returnWord()
	{
		// A void method must not return a value.
		return resultType.equals("void")?"":"return ";
	}

	private String varName(String cls)
	{
		// Lowers the first letter, as OutFile.makeSelector does: Expr gives expr. An empty name
		// throws.
		return Character.toLowerCase(cls.charAt(0))+cls.substring(1);
	}
}
