/*
 * Builds the backdrop under a child group: seven scenery layers created in a fixed order and three
 * floating clouds kept in a list. The layers are not referenced again after construction. On each
 * tick, any cloud whose x has fallen below -1710 is told to respawn, while moving the clouds is
 * left to the FloatingCloud objects themselves.
 */
package com.solbelor.appleshooter.world;

import com.solbelor.appleshooter.scenery.BackgroundTiles;
import com.solbelor.appleshooter.scenery.CloudScroller;
import com.solbelor.appleshooter.scenery.FireEffect;
import com.solbelor.appleshooter.scenery.FloatingCloud;
import com.solbelor.appleshooter.scenery.GroundLayer;
import com.solbelor.appleshooter.scenery.HighCloudScroller;
import com.solbelor.appleshooter.scenery.MountainLayer;
import com.solbelor.appleshooter.scenery.TreeLayer;
import com.solbelor.glengine3d.callback.Updatable;
import com.solbelor.glengine3d.scenegraph.Group;

import java.util.ArrayList;
import java.util.List;

public  final class ObstacleManager
{
    private Group root;

    private List<FloatingCloud> clouds;


    private int index;

    public ObstacleManager(Group parent)
    {
        root = parent.createChild();

        // Layers become children in this creation order, and none of them is stored.
        new CloudScroller(root);
        new MountainLayer(root);
        new BackgroundTiles(root);
        new HighCloudScroller(root);
        new TreeLayer(root);
        new GroundLayer(root);
        new FireEffect(root);

        clouds = new ArrayList<FloatingCloud>();
        // The three clouds get different numeric arguments, including x starts of 800, 100 and
        // -400.
        clouds.add(new FloatingCloud(root, 800, 800, 1));
        clouds.add(new FloatingCloud(root, 100, 700, 2));
        clouds.add(new FloatingCloud(root, -400, 850, 3));


        root.setCallback(new Updatable()
        {
            @Override
            public void update()
            {
                // The field serves as the loop counter and is reset each tick; the bound of 3
                // matches the three clouds added above.
                index = 0;
                while(index < 3)
                {
                    // clouds that drifted far off the left edge start over
                    if(clouds.get(index).getX() < -1710.0F)
                    {
                        clouds.get(index).respawn();
                    }
                    index++;
                }

            }
        });


    }
}
