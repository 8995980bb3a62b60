/*
 * Shows one drifting cloud as a single frame animation that holds six one-image sequences, and
 * setFrame chooses which of them plays. The constructor sets the look, the position and a random
 * leftward speed. respawn picks a new look, speed and height and puts the cloud back at x 854.
 * getX reports the right edge so a caller can tell when the cloud has left the screen.
 */
package com.solbelor.appleshooter.scenery;

import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.animation.FrameAnimation;
import com.solbelor.glengine3d.animation.frame.FrameSequence;
import com.solbelor.glengine3d.animation.frame.FrameSpec;
import com.solbelor.glengine3d.gl.texture.TextureRegion;
import com.solbelor.glengine3d.math.RandomUtils;

/**
 * A single cloud that drifts to the left at a random speed and can be
 * respawned on the right with one of six random looks.
 */
public final class FloatingCloud
{
    private Group scene;

    /**
     * Each spec builds one sequence and is the same object later given to play to show that look.
     */
    private final FrameSpec frame5;
    private final FrameSpec frame4;
    private final FrameSpec frame3;
    private final FrameSpec frame2;
    private final FrameSpec frame6;
    private final FrameSpec frame1;
    private FrameAnimation cloud;

    public FloatingCloud(Group parentScene, float xPos, float yPos, int cloudEffect)
    {
        scene = parentScene.createChild();

        frame1 = new FrameSpec(1, 3);
        frame2 = new FrameSpec(2, 3);
        frame3 = new FrameSpec(3, 3);
        frame4 = new FrameSpec(4, 3);
        frame5 = new FrameSpec(5, 3);
        frame6 = new FrameSpec(6, 3);
        // Prepare the cloud sprite
        cloud = scene.addFrameAnimation(new FrameSequence[]{new FrameSequence(
                new TextureRegion[]{SpriteCache.getSprite("cloud01")}, frame1),
                new FrameSequence(new TextureRegion[]{SpriteCache
                        .getSprite("cloud02")}, frame2),
                new FrameSequence(new TextureRegion[]{SpriteCache
                        .getSprite("cloud03")}, frame3),
                new FrameSequence(new TextureRegion[]{SpriteCache
                        .getSprite("cloud04")}, frame4),
                new FrameSequence(new TextureRegion[]{SpriteCache
                        .getSprite("cloud05")}, frame5),
                new FrameSequence(new TextureRegion[]{SpriteCache
                        .getSprite("cloud06")}, frame6)});

        setFrame(cloudEffect);
        cloud.setBottomLeft(xPos, yPos);
        // randomFloat(0.1f, 1) gives a magnitude that is negated, so the cloud moves left.
        cloud.setVelocityX(-RandomUtils.randomFloat(0.1f, 1));
    }

    public final void respawn()
    {
        // Randomize the speed and appearance of this cloud, then place it to
        // the right, just off-screen
        setFrame(RandomUtils.randomInt(1, 6));
        cloud.setVelocityX(-RandomUtils.randomFloat(0.1f, 1));
        // Unlike the constructor, which takes the height from the caller, this draws it from
        // randomInt(700, 1000).
        cloud.setBottomLeft(854, RandomUtils.randomInt(700, 1000));
    }

    public final float getX()
    {
        return cloud.getRight();
    }

    /**
     * Maps 1 to 6 onto the matching spec. Any other value, such as 0 or 7, falls back to frame1,
     * so an out-of-range cloudEffect still shows a cloud.
     */
    private void setFrame(int frameType)
    {
        switch (frameType)
        {
        case 1:
            cloud.play(frame1);
            break;
        case 2:
            cloud.play(frame2);
            break;
        case 3:
            cloud.play(frame3);
            break;
        case 4:
            cloud.play(frame4);
            break;
        case 5:
            cloud.play(frame5);
            break;
        case 6:
            cloud.play(frame6);
            break;
        default:
            cloud.play(frame1);
            break;
        }
    }
}
