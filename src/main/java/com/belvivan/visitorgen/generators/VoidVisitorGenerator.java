package com.belvivan.visitorgen.generators;

/**
 * type="void": void visit(X x) and void accept(V visitor).
 */
public class VoidVisitorGenerator extends VisitorGenerator
{
	public VoidVisitorGenerator(String name, String adapterName, Object unused)
	{
		// No type parameters, no state and a void result: void visit(X x).
		super(name, adapterName, "", null, null, "void");
	}
}
