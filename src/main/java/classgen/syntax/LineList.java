/*
 * The lines of a methods block; not a syntax node, so never visited.
 */
package classgen.syntax;

public class LineList extends NodeList<Line> {
}
