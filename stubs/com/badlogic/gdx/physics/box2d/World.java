// Stand-in for libGDX's Box2D World (com.badlogic.gdx.physics.box2d.World) under the shrunk names the engine calls, which the served gdx-box2d does not have: does nothing.
package com.badlogic.gdx.physics.box2d;

public final class World {
	// step
	public final void a() {
	}

	// clear forces
	public final void b() {
	}
}
