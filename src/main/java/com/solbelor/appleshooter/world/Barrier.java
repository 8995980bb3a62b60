/*
 * Keeps two collision lines, a horizontal top edge and a vertical side edge, in a child group
 * placed at x 854, and reports whether an arrow segment crosses them. The first hit moves the
 * barrier from phase 0 to phase 1 and plays a sound, and later hit tests then always miss. In
 * phase 1 the update callback waits 10 ticks, then sends one logic event and one view event
 * through GameManager on every tick. setState returns the barrier to phase 0 and moves the start
 * of the top line, and lock moves it to phase 2, where hit tests and updates do nothing.
 */
package com.solbelor.appleshooter.world;

import com.solbelor.appleshooter.audio.SoundPlayer;
import com.solbelor.appleshooter.core.GameManager;
import com.solbelor.glengine3d.callback.Updatable;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.math.geom.Line2F;
import com.solbelor.glengine3d.math.geom.Point2F;
import com.solbelor.glengine3d.util.Intersections;

import java.util.ArrayList;
import java.util.List;

public final class Barrier
{
    private Group root;

    private List<Line2F> lines;

    private Point2F hitPoint;
    private Point2F resultPoint;

    private int lastState;
    private int state;

    /**
     * 0 means armed, 1 means hit and counting, and 2 means locked.
     */
    private int phase;

    private int idleTicks;

    public Barrier(Group parent)
    {
        root = parent.createChild();
        root.setPosition(854, 0);

        idleTicks = 0;

        lastState = 1;
        state = 1;

        lines = new ArrayList<Line2F>();
        lines.add(new Line2F(0, 80, 854, 80));
        lines.add(new Line2F(850, 80, 850, 500));

        // hitPoint only receives intersection output in hitTest; resultPoint is the single object
        // handed back by findHitPoint.
        hitPoint = new Point2F((byte) 0);
        resultPoint = new Point2F((byte) 0);

        new ObstacleManager(root);

        phase = 0;

        root.setCallback(new Updatable()
        {
            @Override
            public void update()
            {
                if(phase == 0)
                {
                    return;
                }
                else if(phase == 1)
                {
                    // After the 10 ticks, both events are dispatched again on every tick while
                    // phase stays 1, until setState or lock changes it.
                    if(idleTicks < 10)
                    {
                        idleTicks++;
                    }
                    else
                    {
                        GameManager.getInstance().dispatchLogicEvent(22, 0);
                        GameManager.getInstance().dispatchViewEvent(30, 0);
                    }
                }
            }
        });
    }

    public void setState(int state)
    {
        lastState = this.state;
        this.state = state;
        phase = 0;
        idleTicks = 0;

        if(this.state != lastState)
        {
            // The top line starts at x (1 - state) * 100, which is 0 for state 1 and -100 for
            // state 2. It is only reset when the state actually changes.
            lines.get(0).setPoints((1 - this.state) * 100, 80, 854, 80);
        }
    }

    /**
     * Returns 0 on a hit and 1 otherwise, including whenever the phase is not 0. The top line is
     * checked first, so an arrow crossing both lines counts as a top hit.
     */
    public int hitTest(Line2F arrow)
    {
        if(phase == 0)
        {
            if (Intersections.intersect(lines.get(0), arrow, hitPoint))
            {
                phase = 1;
                SoundPlayer.playSound(14);
                return 0;
            }
            else if (Intersections.intersect(lines.get(1), arrow, hitPoint))
            {
                phase = 1;
                SoundPlayer.playSound(13);
                return 0;
            }
        }

        return 1;
    }

    public Point2F findHitPoint(Line2F arrow)
    {
        // The same Point2F is returned on every call, so a caller holding it sees it overwritten
        // by the next call.
        resultPoint.set(0, 0);

        if(phase == 0)
        {
            if (Intersections.intersect(lines.get(0), arrow, resultPoint))
            {
                return resultPoint;
            }
            else if (Intersections.intersect(lines.get(1), arrow, resultPoint))
            {
                return resultPoint;
            }
            // A miss always yields (0, 0), whatever the failed intersection tests left in the
            // point.
            resultPoint.set(0, 0);
        }

        return resultPoint;
    }

    public void lock()
    {
        phase = 2;
    }
}
