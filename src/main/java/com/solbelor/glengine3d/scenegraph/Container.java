/*
 * Concrete Actor with nothing added, usable as a plain grouping node.
 */
package com.solbelor.glengine3d.scenegraph;

public final class Container extends Actor
{
}
