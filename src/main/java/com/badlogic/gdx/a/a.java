/*
 * Holds two public floats; toString gives, e.g., "[1.0:2.0]".
 */
package com.badlogic.gdx.a;

public final class a {
	public float a;
	public float b;

	private static final a c = new a();

	public final String toString() {
		return "[" + a + ":" + b + "]";
	}
}
