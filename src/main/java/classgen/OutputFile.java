/*
 * Writes a rendered StringTemplate to a single file and creates any missing parent folders first;
 * isOverwriting tells whether the file already exists.
 */
package classgen;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

import org.antlr.stringtemplate.StringTemplate;

/*
 * OutputFile
 * 
 * A generated source file.
 */
public class OutputFile {
	private File file;

	public OutputFile(File file) {
		this.file = file;
	}

	public boolean isOverwriting() {
		return file.exists();
	}

	public void write(StringTemplate tmpl) {
		file.getParentFile().mkdirs();
		try(Writer out = new FileWriter(file)) {
			out.write(tmpl.toString());
		} catch(IOException e) {
			// IO failures are rethrown unchecked, so callers need no throws clause.
			throw new UncheckedIOException(e);
		}
	}
}
