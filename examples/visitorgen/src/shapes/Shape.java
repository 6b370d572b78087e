/*
 * The abstract base of the shapes: each subclass computes its own area.
 */
package shapes;

public abstract class Shape {
	public abstract double area();
}
