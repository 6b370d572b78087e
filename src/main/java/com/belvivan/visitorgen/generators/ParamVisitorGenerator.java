package com.belvivan.visitorgen.generators;

/**
 * type="param": R visit(X x, P state) and <P,R> R accept(V<P,R> visitor, P state).
 */
public class ParamVisitorGenerator extends VisitorGenerator
{
	public ParamVisitorGenerator(String name, String adapterName, Object unused,
			String typeParams, String stateType, String stateName, String resultType)
	{
		// The third argument is not passed on; the rest go through in order.
		super(name, adapterName, typeParams, stateType, stateName, resultType);
	}
}
