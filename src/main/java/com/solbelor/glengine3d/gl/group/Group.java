/*
 * Holds two Point2F collections, an ObjectList and an ArrayList, both created empty by the
 * constructor.
 */
package com.solbelor.glengine3d.gl.group;

import com.solbelor.glengine3d.util.ObjectList;
import com.solbelor.glengine3d.math.geom.Point2F;

import java.util.ArrayList;

public final class Group
{
	private ObjectList<Point2F> items;
	private ArrayList<Point2F> children;
	
	public Group()
	{
		items = new ObjectList<Point2F>();
		children = new ArrayList<Point2F>();
	}
}
