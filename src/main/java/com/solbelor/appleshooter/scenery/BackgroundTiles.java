package com.solbelor.appleshooter.scenery;

import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.scenegraph.Node;
import com.solbelor.glengine3d.animation.FixedFrameSprite;

import java.util.ArrayList;
import java.util.List;

/*
 * Builds the individual background bricks, which are used as a
 * large, repeating background image
 */
public final class BackgroundTiles
{
    private Group scene;
    private int count;
    private List<FixedFrameSprite> bgSprites;
    private int index;

    public BackgroundTiles(Group parentScene)
    {
        scene = parentScene.createChild();

        count = 3;
        bgSprites = new ArrayList<FixedFrameSprite>();

        // Create the initial background segments and place them accordingly
        for (index = 0; index < count; index++)
        {
            bgSprites.add(scene.addSprite(SpriteCache.getSprite("bg")));
            Node bg = bgSprites.get(index);
            // Right edge of tile i lands at 854 - 855 * i (854, -1, -856) and its bottom at y = 0,
            // whatever the sprite's size.
            bg.setCenter(854 - 855 * index - bg.getWidth() / 2.0f,
                    bg.getHeight() / 2.0f);
        }
    }
}
