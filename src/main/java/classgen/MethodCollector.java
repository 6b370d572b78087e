package classgen;

import classgen.syntax.Method;
import classgen.syntax.NodeList;
import classgen.syntax.Specification;

import java.util.HashMap;

/*
 * MethodCollector
 * 
 * Finds the methods block of a class.
 */
public class MethodCollector {
	private HashMap<String, Method> methods = new HashMap<String, Method>();

	public MethodCollector(Specification spec) {
		NodeList<Method> list = spec.getMethods();
		// A later methods block for the same class replaces an earlier one.
		for(int i = 0; i < list.size(); i++)
			methods.put(list.elementAt(i).getClassName(), list.elementAt(i));
	}

	/**
	 * Null when the class has no methods block.
	 */
	public Method getMethod(String className) {
		return methods.get(className);
	}
}
