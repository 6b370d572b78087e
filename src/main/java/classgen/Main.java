package classgen;

import classgen.emitters.EnumEmitter;
import classgen.emitters.ListEmitter;
import classgen.emitters.RecordEmitter;
import classgen.emitters.SyntaxNodeEmitter;
import classgen.emitters.VariantEmitter;
import classgen.emitters.VisitorEmitter;
import classgen.emitters.VisitorNodeEmitter;
import classgen.emitters.Visitors;
import classgen.syntax.Specification;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/*
 * Main
 * 
 * classgen [-d folder] [-novisitor] [-observer] specfile
 * 
 * Writes the classes of the syntax tree that the specification describes.
 */
public class Main {
	public static void main(String[] args) {
		String file = null;
		// A later plain argument replaces an earlier one as the file.
		for(int i = 0; i < args.length; i++) {
			// A "-d" with nothing after it falls to the last branch and becomes the file name.
			if(args[i].equals("-d") && i + 1 < args.length)
				GlobalOptions.outputPrefix = args[++i];
			else if(args[i].equals("-novisitor"))
				GlobalOptions.visitor = false;
			else if(args[i].equals("-observer"))
				GlobalOptions.observer = true;
			else
				file = args[i];
		}
		if(file == null) {
			System.err.println("usage: classgen.Main [-d folder] [-novisitor] [-observer] specfile");
			// Exit code 2 means a usage error, and 1 means bad input or an unreadable file.
			System.exit(2);
		}
		try {
			// The bytes are decoded with the platform's default charset.
			generate(new Parser(new String(Files.readAllBytes(Paths.get(file)))).parse());
		} catch(MalformedInputException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		} catch(IOException e) {
			System.err.println("cannot read " + file + ": " + e);
			System.exit(1);
		}
	}

	/**
	 * Warns about unknown item types, then writes the classes of the
	 * specification under GlobalOptions.outputPrefix.
	 */
	public static void generate(Specification spec) {
		// Runs before any emitter writes a file.
		spec.accept(new TerminalCollector(spec.getNonTerminals()));
		// The collectors are built first, because every emitter below takes them.
		AttributeCollector attributes = new AttributeCollector(spec);
		MethodCollector methods = new MethodCollector(spec);
		new SyntaxNodeEmitter(spec).emit();
		if(GlobalOptions.visitor)
			new VisitorNodeEmitter(spec).emit();
		spec.accept(new RecordEmitter(attributes, methods));
		spec.accept(new VariantEmitter(attributes, methods));
		spec.accept(new ListEmitter(attributes, methods));
		spec.accept(new EnumEmitter(attributes, methods));
		// Last, because the visitors list the classes written before them.
		for(VisitorEmitter v: Visitors.visitors)
			spec.accept(v);
	}
}
