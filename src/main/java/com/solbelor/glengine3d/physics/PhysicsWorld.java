/*
 * Holds one static Box2D World; Scene2D calls into it on each update when it is set.
 */
package com.solbelor.glengine3d.physics;

import com.badlogic.gdx.physics.box2d.World;

public final class PhysicsWorld
{
	public static World world;
}
