package com.solbelor.appleshooter.scenery;

import com.solbelor.glengine3d.callback.Updatable;
import com.solbelor.glengine3d.scenegraph.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolls a row of cloud groups to the left and moves each one back to the
 * right once it has drifted far enough off-screen.
 */
public final class CloudScroller
{
    private Group         scene;

    private int           last;

    private List<CloudGroup> clouds;
    private int index;

    public CloudScroller(Group parentScene)
    {
        scene = parentScene.createChild();

        // The loops run to last inclusive, so four groups (0 to 3) are created.
        last = 3;
        clouds = new ArrayList<CloudGroup>();

        // Create the cloud segments
        for (index = 0; index <= last; index++)
        {
            clouds.add(new CloudGroup(scene, 2));
            // Bottom-left x steps by 855: 854, -1, -856, -1711, all at height 300.
            clouds.get(index).setPosition(854 - 855 * index, 300);
            clouds.get(index).setSpeed(-0.5f);
        }

        // Contains a callback that loops the clouds
        scene.setCallback(new Updatable()
        {
            // The loop counter is the shared index field, also used by the constructor loop.
            @Override
            public void update()
            {
                // Parse the cloud segments
                for (index = 0; index <= last; index++)
                {
                    // If this cloud object has drifted far enough to the
                    // left, move it back to the right
                    if (clouds.get(index).getX() < 855 * (1 - last))
                    {
                        // Threshold is 855 * (1 - last) = -1710 for last = 3; a group whose right
                        // edge is left of it jumps back to the first group's start at x = 854.
                        clouds.get(index).setPosition(854, 300);
                    }
                }
            }
        });
    }
}
