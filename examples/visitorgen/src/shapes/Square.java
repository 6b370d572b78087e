/*
 * A rectangle built with the same length for its width and height.
 */
package shapes;

public class Square extends Rectangle {
	public Square(double side) {
		super(side, side);
	}
}
