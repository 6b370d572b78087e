/*
 * A circle shape whose area is pi times its radius squared.
 */
package shapes;

public class Circle extends Shape {
	private double radius;

	public Circle(double radius) {
		this.radius = radius;
	}

	public double area() {
		return Math.PI * radius * radius;
	}
}
