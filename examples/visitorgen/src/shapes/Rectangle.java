/*
 * A rectangle shape whose area is width times height, with fields that Square fills.
 */
package shapes;

public class Rectangle extends Shape {
	protected double width;
	protected double height;

	public Rectangle(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public double area() {
		return width * height;
	}
}
