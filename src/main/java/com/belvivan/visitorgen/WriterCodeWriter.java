/*
 * CodeWriter that forwards printed code to a Writer, wrapping each IOException in a
 * RuntimeException because print declares none. The File constructor buffers a new FileWriter,
 * which replaces the file's contents, and close closes the wrapped writer.
 */
package com.belvivan.visitorgen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class WriterCodeWriter extends CodeWriter 
{
	private Writer w;

	public WriterCodeWriter(Writer w)
	{
		this.w=w;
	}
	
	public WriterCodeWriter(File f) throws IOException 
	{
		this(new BufferedWriter(new FileWriter(f)));
	}

	@Override
	public void print(String code) 
	{
		try {
			w.write(code);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void close() throws IOException 
	{
		w.close();
		
	}

}
