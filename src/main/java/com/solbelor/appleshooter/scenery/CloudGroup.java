package com.solbelor.appleshooter.scenery;

import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.animation.FixedFrameSprite;

/**
 * Single group of cloud sprites, which themselves are assigned loop speed and
 * return positions
 */
public final class CloudGroup
{
    private Group sprite;

    /**
     * Only type 1 builds the two-cloud layout; any other value, including 0 or negatives, builds
     * the four-cloud one.
     */
    public CloudGroup(Group parentScene, int type)
    {
        sprite = parentScene.createChild();
        // Fixed 884 x 243 box at the origin; the cloud sprites below sit at top-left offsets
        // inside it, most with negative y.
        sprite.setSize(884, 243);
        sprite.setTopLeft(0, 0);

        // Determine what this cloud will look like, then place it
        // accordingly
        if (type == 1)
        {
            FixedFrameSprite c1 = sprite.addSprite(SpriteCache
                    .getSprite("cloud04"));
            FixedFrameSprite c2 = sprite.addSprite(SpriteCache
                    .getSprite("cloud05"));

            c1.setTopLeft(25, -111);
            c2.setTopLeft(560, -167);
        }
        else
        {
            FixedFrameSprite c1 = sprite.addSprite(SpriteCache
                    .getSprite("cloud01"));
            FixedFrameSprite c2 = sprite.addSprite(SpriteCache
                    .getSprite("cloud02"));
            FixedFrameSprite c3 = sprite.addSprite(SpriteCache
                    .getSprite("cloud03"));
            FixedFrameSprite c4 = sprite.addSprite(SpriteCache
                    .getSprite("cloud06"));

            c1.setTopLeft(364, -26);
            c2.setTopLeft(139, -40);
            c3.setTopLeft(673, -92);
            c4.setTopLeft(200, -178);
        }
    }

    /*
     * Returns this clouds current right position so that CloudScroller can see
     * whether this cloud is ready to loop.
     */
    public final float getX()
    {
        // Right edge, not left, so a group counts as past the threshold only once its whole width
        // has gone by.
        return sprite.getRight();
    }

    public final void setPosition(float xPos, float yPos)
    {
        // Anchors the bottom-left corner, unlike the top-left offsets used for the sprites inside.
        sprite.setBottomLeft(xPos, yPos);
    }

    public final void setSpeed(float speed)
    {
        // The scrollers pass negative values here to move the group left.
        sprite.setVelocityX(speed);
    }
}
