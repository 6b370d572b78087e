package com.belvivan.visitorgen.generators;

/**
 * type="voidresult": void visit(X x, P state) and <P> void accept(V<P> visitor, P state).
 */
public class VoidResultVisitorGenerator extends VisitorGenerator
{
	public VoidResultVisitorGenerator(String name, String adapterName, Object unused,
			String typeParams, String stateType, String stateName)
	{
		// The result is fixed to void, while the state is still passed.
		super(name, adapterName, typeParams, stateType, stateName, "void");
	}
}
