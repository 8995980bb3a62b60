package com.solbelor.glengine3d.gl.group;

import com.solbelor.glengine3d.util.ObjectList2;
import com.solbelor.glengine3d.math.geom.Point2F;

import java.util.ArrayList;

public final class Group
{
	private ObjectList2<Point2F> items;
	private ArrayList<Point2F> children;
	
	public Group()
	{
		items = new ObjectList2<Point2F>();
		children = new ArrayList<Point2F>();
	}
}
