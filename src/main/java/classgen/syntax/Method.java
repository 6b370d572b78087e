package classgen.syntax;

/*
 * Method
 * 
 * The lines of a methods block, copied into the class it names.
 */
public class Method {
	/**
	 * If two blocks name the same class, MethodCollector keeps only the later one.
	 */
	private String className;
	private LineList lines;

	public Method(String className, LineList lines) {
		this.className = className;
		this.lines = lines;
	}

	public String getClassName() {
		return className;
	}

	public LineList getLines() {
		return lines;
	}
}
