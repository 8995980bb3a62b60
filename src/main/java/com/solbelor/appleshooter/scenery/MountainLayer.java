/*
 * Adds two rows of static mountain sprites, m1 for the back row and m2 for the front row, to a
 * child group. Each row has three copies spaced 855 units apart to the left.
 */
package com.solbelor.appleshooter.scenery;

import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.animation.FixedFrameSprite;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates and places two rows of mountain sprites.
 */
public final class MountainLayer
{
    private Group scene;

    private int count;
    private int index;
    private  List<FixedFrameSprite> mountainsBack;
    private List<FixedFrameSprite> mountainsFront;

    public MountainLayer(Group parentScene)
    {
        scene = parentScene.createChild();
         count = 3;

        mountainsBack = new ArrayList<FixedFrameSprite>();
        mountainsFront = new ArrayList<FixedFrameSprite>();

        // Create the initial terrain segments and place them accordingly
        for (index = 0; index < count; index++)
        {
            mountainsBack.add(scene.addSprite(SpriteCache.getSprite("m1")));
            // The back row starts at x 270 and y 162, and the front row at x 16 and y 167. At
            // index 2 these become -1440 and -1694.
            mountainsBack.get(index).setBottomLeft(270 - 855 * index, 162);

            mountainsFront.add(scene.addSprite(SpriteCache.getSprite("m2")));
            mountainsFront.get(index)
                    .setBottomLeft(16 - 855 * index, 167);
        }
    }
}
