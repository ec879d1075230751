/*
 * Holds a mutable horizontal x/z pair taken from a Location, with height dropped. It offers
 * floored block coordinates and a copy for keeping a snapshot that later setters cannot change.
 */
package com.norsator.vester.math;

import org.bukkit.Location;

/**
 * A horizontal position: x and z.
 */
public class Vector2d {
	private double x, z;

	public Vector2d() {
		this(0, 0);
	}

	public Vector2d(double x, double z) {
		this.x = x;
		this.z = z;
	}

	public static Vector2d fromLocation(Location location) {
		return new Vector2d(location.getX(), location.getZ());
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	/**
	 * Math.floor before the cast rounds negatives down: x = -0.5 gives -1, where a plain int cast
	 * would give 0.
	 */
	public int getFloorX() {
		return (int) Math.floor(x);
	}

	public int getFloorZ() {
		return (int) Math.floor(z);
	}

	public Vector2d copy() {
		return new Vector2d(x, z);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + z + ")";
	}
}
