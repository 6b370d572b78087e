package com.belvivan.visitorgen;

import java.io.IOException;

/**
 * Where generated code goes. Lines end in "\r\n", as VisitorWriter and VisiteeFileUpdater write them.
 */
public abstract class CodeWriter
{
	public abstract void print(String code);

	public abstract void close() throws IOException;

	public void println(String code)
	{
		// Always CRLF, whatever the platform's line separator is.
		print(code+"\r\n");
	}

	public void newLine()
	{
		print("\r\n");
	}
}
