/*
 * An empty abstract base type with no members of its own.
 */
package com.solbelor.glengine3d.animation.frame;

public abstract class AnimationOwner {
}
