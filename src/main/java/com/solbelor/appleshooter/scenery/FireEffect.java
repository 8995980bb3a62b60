/*
 * Builds a fixed row of flames in its own child group. Each of three passes adds a repeating fire
 * animation and a fire background sprite, and shifts each pair 855 units further left than the one
 * before. All the work happens in the constructor, and the two lists keep the created objects.
 */
package com.solbelor.appleshooter.scenery;

import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.animation.FixedFrameSprite;
import com.solbelor.glengine3d.animation.FrameAnimation;
import com.solbelor.glengine3d.animation.frame.FrameSequence;
import com.solbelor.glengine3d.animation.frame.FrameSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Places a row of animated flames, each with a fire background sprite.
 */
public final class FireEffect
{
    private Group scene;
    private final FrameSpec particleShape;
    private int count;
    private int index;
    private List<FrameAnimation> particles;
    private List<FixedFrameSprite> fireSprites;

    public FireEffect(Group parentScene)
    {
        scene = parentScene.createChild();
        // Three copies reach leftward from the first pair. The last one, at index 2, puts the
        // flame's left edge at 420 - 1710 = -1290.
        count = 3;

        // Frame setup shared by all flame animations
        particleShape = new FrameSpec(1, 1);

        // Create the initial particles and supporting sprites, place them
        // accordingly
        particles = new ArrayList<FrameAnimation>();
        fireSprites = new ArrayList<FixedFrameSprite>();
        for (index = 0; index < count; index++)
        {
            // The same particleShape object builds the sequence and is then passed to play on the
            // next line.
            particles.add(scene.addFrameAnimation(new FrameSequence[]{new FrameSequence(SpriteCache
                    .getFireSprites(), particleShape)}));
            particles.get(index).play(particleShape);
            particles.get(index).setRepeatCount(2);
            particles.get(index).setBottomLeft(420 - 855 * index, 128);
            // The scale pivot's x starts at 140, while placement uses 420. Both move by the same
            // 855 per index, so every copy keeps the same layout.
            particles.get(index).scaleAround(0.5f, 140 - 855 * index, 128);

            fireSprites.add(scene.addSprite(SpriteCache.getSprite("fire_bg")));
            fireSprites.get(index)
                    .setPosition(480 - 855 * index, 200);
            fireSprites.get(index).scaleAround(0.5f, 140 - 855 * index,
                    128);
        }
    }
}
