/*
 * Creates all missing directories on the path above a given file.
 */
package com.belvivan.visitorgen.util;

import java.io.File;

public class Files
{
	public static void createParentDir(File f)
	{
		f.getParentFile().mkdirs();
	}
}
