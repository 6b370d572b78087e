package classgen;

/*
 * MalformedInputException
 * 
 * A specification that cannot be turned into classes.
 */
@SuppressWarnings("serial")
public class MalformedInputException extends RuntimeException {
	/**
	 * Unchecked, so the parser can throw it from any depth; Main prints the message and exits with
	 * 1.
	 */
	public MalformedInputException(String message) {
		super(message);
	}
}
