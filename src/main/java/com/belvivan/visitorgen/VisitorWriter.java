/*
 * Buffered writer that tracks whether the last completed line was blank. insertBlankLine(true)
 * adds a CRLF only after a non-blank line, while insertBlankLine(false) sets a request that the
 * very next write honours only if it completes a non-blank line.
 */
package com.belvivan.visitorgen;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

public class VisitorWriter extends BufferedWriter
{
	StringBuilder lastLine = new StringBuilder();
	private boolean lastLineWasBlank;
	private boolean insertBlankLine;

	public VisitorWriter(Writer out) {
		super(out);
	}
	
	@Override
	public void write(String s) throws IOException 
	{
		lastLine.append(s);
		if(s.contains("\n"))
		{
			if(lastLine.toString().trim().equals(""))
				lastLineWasBlank=true;
			else
			{
				lastLineWasBlank=false;
				if(insertBlankLine)
					super.write("\r\n");
			}
			lastLine.setLength(0);
		}
		// Cleared on every write, so a request not met by the next call is dropped.
		insertBlankLine=false;
		super.write(s);
	}

	public void insertBlankLine(boolean force) throws IOException
	{
		if(force)
		{
			if(!lastLineWasBlank)
				this.write("\r\n");
		}
		else
		{
			insertBlankLine=true;
		}
	}
	
	
	
}
