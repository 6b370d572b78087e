/*
 * A list of plain names, such as non-terminals or enum elements.
 */
package classgen.syntax;

public class StringList extends NodeList<String> {
}
