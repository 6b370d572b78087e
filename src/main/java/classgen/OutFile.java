package classgen;

import java.io.File;

/*
 * OutFile
 * 
 * Names of generated files and parameters.
 */
public class OutFile {
	/**
	 * The folder of a package under GlobalOptions.outputPrefix.
	 */
	public static File getPath(String packageName) {
		// Package "a.b" under prefix "out" gives "out/a/b".
		return new File(GlobalOptions.outputPrefix, packageName.replace('.', File.separatorChar));
	}

	/**
	 * The class name with its first letter in lower case: "Expr" gives "expr".
	 */
	public static String makeSelector(String className) {
		// An empty name throws StringIndexOutOfBoundsException.
		return Character.toLowerCase(className.charAt(0)) + className.substring(1);
	}
}
