/*
 * Adds two animated ground layers to a child group, built from body sprite sets 1 and 2. Each
 * layer has three copies spaced 855 units apart to the left. Every copy plays its single sequence
 * with a repeat count of 4, and the constructor is the only code.
 */
package com.solbelor.appleshooter.scenery;

import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.animation.FrameAnimation;
import com.solbelor.glengine3d.animation.frame.FrameSequence;
import com.solbelor.glengine3d.animation.frame.FrameSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the two animated ground layers that are laid over the scenery.
 */
public final class GroundLayer
{
    private Group scene;
    private List<FrameAnimation> layerOne;
    private List<FrameAnimation> layerTwo;
    private int index;

    private int count;
    private  final FrameSpec shapeOne;
    private final FrameSpec shapeTwo;

    public GroundLayer(Group parentScene)
    {
        scene = parentScene.createChild();

        count = 3;

        // These are two separate specs with equal values. Each one both builds and plays its own
        // layer's sequence.
        shapeOne = new FrameSpec(1, 1);
        shapeTwo = new FrameSpec(1, 1);

        layerOne = new ArrayList<FrameAnimation>();
        layerTwo = new ArrayList<FrameAnimation>();

        // Create the ground segments and place them
        for (index = 0; index < count; index++)
        {
            layerOne.add(scene.addFrameAnimation(new FrameSequence[]{new FrameSequence(SpriteCache
                    .getBodySprites(1), shapeOne)}));
            layerTwo.add(scene.addFrameAnimation(new FrameSequence[]{new FrameSequence(SpriteCache
                    .getBodySprites(2), shapeTwo)}));

            layerOne.get(index).play(shapeOne);
            layerTwo.get(index).play(shapeTwo);
            layerOne.get(index).setRepeatCount(4);
            layerTwo.get(index).setRepeatCount(4);

            // Layer two sits 150 units right of layer one, with the same bottom of 128. At index 1
            // they start at -655 and -505.
            layerOne.get(index).setBottomLeft(200 - 855 * index, 128);
            layerTwo.get(index).setBottomLeft(350 - 855 * index, 128);
        }
    }
}
