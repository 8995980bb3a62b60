/*
 * Adds two rows of static tree sprites, t1 and t2, to a child group, three of each. Every copy
 * sits 855 units left of the one before.
 */
package com.solbelor.appleshooter.scenery;

import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.animation.FixedFrameSprite;

import java.util.ArrayList;
import java.util.List;

/*
 * Creates and places two rows of tree sprites.
 */
public final class TreeLayer
{
    private Group scene;

    private int count;
    private List<FixedFrameSprite> treesA;
    private List<FixedFrameSprite> treesB;
    private int index;

    public TreeLayer(Group parentScene)
    {
        scene = parentScene.createChild();
        count = 3;
        treesA = new ArrayList<FixedFrameSprite>();
        treesB = new ArrayList<FixedFrameSprite>();

        // Create the initial trees and place them accordingly
        for (index = 0; index < count; index++)
        {
            // Row A starts at x 376 and y 137, and row B at x 197 and y 143. At index 1 they move
            // to -479 and -658.
            treesA.add(scene.addSprite(SpriteCache.getSprite("t1")));
            treesA.get(index)
                    .setBottomLeft(376 - 855 * index, 137);

            treesB.add(scene.addSprite(SpriteCache.getSprite("t2")));
            treesB.get(index).setBottomLeft(197 - 855 * index, 143);
        }
    }
}
