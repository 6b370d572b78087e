package classgen.syntax;

/*
 * Line
 * 
 * One line of a methods block, as written, with its line number.
 */
public class Line {
	private String text;
	private int line;

	public Line(String text, int line) {
		// Text has no line ending; a trailing carriage return is already removed.
		this.text = text;
		this.line = line;
	}

	public String getText() {
		return text;
	}

	public int getLine() {
		return line;
	}
}
