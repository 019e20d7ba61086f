package net.veldeto.math;

/**
 * A 2-D vector. The methods that change it change this vector and return it, so calls chain;
 * copy() first to keep the original.
 */
public class Vec2 {

	/** The zero vector, "no direction" */
	public static final Vec2 NULL = new Vec2();

	/**
	 * Public and changed in place by every setter, so whoever holds a reference sees the change;
	 * copy() first to keep a value.
	 */
	public float x, y;

	public Vec2() {
	}

	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** The unit vector at angle a (in rad) */
	public Vec2(double a) {
		// Both coordinates are narrowed to float, so a = PI / 2 gives about (0, 1), not exactly
		// (0, 1).
		this((float) Math.cos(a), (float) Math.sin(a));
	}

	public Vec2 add(Vec2 v) {
		return add(v.x, v.y);
	}

	public Vec2 add(double dx, double dy) {
		x += dx;
		y += dy;
		return this;
	}

	public Vec2 subst(Vec2 v) {
		return add(-v.x, -v.y);
	}

	public Vec2 subst(double dx, double dy) {
		return add(-dx, -dy);
	}

	public Vec2 mul(double k) {
		x *= k;
		y *= k;
		return this;
	}

	/** Scales to length 1; the zero vector stays zero */
	public Vec2 normalize() {
		double n = Math.sqrt(getNormeSq());
		// The zero test keeps 1 / 0 out, which would make the components NaN. For example, (3, 4)
		// has n = 5 and scales by 0.2 to (0.6, 0.8).
		return n == 0 ? this : mul(1 / n);
	}

	public Vec2 set(Vec2 v) {
		return set(v.x, v.y);
	}

	public Vec2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vec2 setNul() {
		return set(0, 0);
	}

	public Vec2 copy() {
		return new Vec2(x, y);
	}

	public boolean isNul() {
		return x == 0 && y == 0;
	}

	public float getNormeSq() {
		return x * x + y * y;
	}
}
