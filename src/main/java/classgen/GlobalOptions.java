package classgen;

/*
 * GlobalOptions
 * 
 * The command-line options of a run.
 */
public class GlobalOptions {
	/** The folder the packages are written into. */
	public static String outputPrefix = ".";
	/**
	 * -novisitor clears this flag, and -observer sets the one below.
	 */
	public static boolean visitor = true;
	public static boolean observer = false;
}
