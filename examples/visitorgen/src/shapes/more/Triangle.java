/*
 * A triangle shape in a subpackage, whose area is half of base times height.
 */
package shapes.more;

import shapes.Shape;

public class Triangle extends Shape {
	private double base;
	private double height;

	public Triangle(double base, double height) {
		this.base = base;
		this.height = height;
	}

	public double area() {
		return base * height / 2;
	}
}
