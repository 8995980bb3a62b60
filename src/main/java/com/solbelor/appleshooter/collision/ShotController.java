/*
 * Drives a shot through its phases from an update callback on a child scene node. Every update
 * reads the shared stage state in the GameManager singleton's gameLogic (phase, paused, busy,
 * applesHit) and the actors it holds, then moves phase from 1 to 4 depending on what the arrow
 * touches. While the arrow flies, its end segment is used to find a point to pin the arrow to, and
 * its start segment is tested against each target in a fixed priority order. A point of (0, 0) is
 * treated throughout as no intersection.
 */
package com.solbelor.appleshooter.collision;

import com.solbelor.appleshooter.core.GameManager;
import com.solbelor.appleshooter.dropper.AppleDropper;
import com.solbelor.appleshooter.world.Barrier;
import com.solbelor.appleshooter.shooting.AppleCatcher;
import com.solbelor.appleshooter.audio.SoundPlayer;
import com.solbelor.appleshooter.scene.AppleTreeScene;
import com.solbelor.appleshooter.scene.Archer;
import com.solbelor.appleshooter.ui.CloudRenderer;
import com.solbelor.appleshooter.ui.GroundRenderer;
import com.solbelor.glengine3d.callback.Updatable;
import com.solbelor.glengine3d.math.geom.Line2F;
import com.solbelor.glengine3d.math.geom.Point2F;
import com.solbelor.glengine3d.scenegraph.Group;

public final class ShotController
{
    /**
     * Set only when the catcher is hit in phase 2; it carries into phase 3, which does nothing
     * unless it is true.
     */
    private boolean isShooting;
    private Group rootNode;

    public ShotController(Group parent)
    {
        // All of this class's logic lives in this node's update callback; there is no other entry
        // point.
        rootNode = parent.createChild();
        rootNode.setCallback(new Updatable()
        {
            @Override
            public final void update()
            {
                // The actors are fetched on every update rather than kept, so whatever gameLogic
                // holds at that moment is used.
                Barrier barrier = GameManager.getInstance().gameLogic.barrier;
                Archer archer = GameManager.getInstance().gameLogic.archer;
                AppleDropper rightActor = GameManager.getInstance().gameLogic.rightActor;
                AppleDropper leftActor = GameManager.getInstance().gameLogic.leftActor;
                AppleDropper farActor = GameManager.getInstance().gameLogic.farActor;
                AppleCatcher catcher = GameManager.getInstance().gameLogic.catcher;
                AppleTreeScene treeScene = GameManager.getInstance().gameLogic.treeScene;
                CloudRenderer cloudRenderer = GameManager.getInstance().gameLogic.cloudView;
                GroundRenderer groundRenderer = GameManager.getInstance().gameLogic.groundView;
                // Phase 1: aiming, phase 2: arrow in flight, phase 3: arrow landed
                if (GameManager.getInstance().gameLogic.phase == 1)
                {
                    // Until the archer reports a shot, the power ratio and angle feed the cloud
                    // and ground views each frame; on the frame the shot is seen, only the phase
                    // changes and the views are not updated.
                    if (archer.isShot())
                    {
                        GameManager.getInstance().gameLogic.phase = 2;
                    }
                    else
                    {
                        cloudRenderer.setProgress(archer.getPowerRatio());
                        groundRenderer.setAngle(archer.getAngle());
                    }
                }
                else if (GameManager.getInstance().gameLogic.phase == 2)
                {
                    // Cleared on every phase-2 frame, so only a catch on the last phase-2 frame
                    // leaves it true for phase 3.
                    isShooting = false;
                    // While paused, pinning is skipped, but the hit tests below still run every
                    // frame.
                    if (!GameManager.getInstance().gameLogic.paused)
                    {
                        Line2F line = archer.getArrowEnd();
                        // busy is set once the catcher gives a catch point; from then on the
                        // barrier is searched for a pin point, and the first one found also sets
                        // paused, which stops the search.
                        if (GameManager.getInstance().gameLogic.busy)
                        {
                            Point2F point = barrier.findHitPoint(line);
                            if (point.x != 0.0F || point.y != 0.0F)
                            {
                                archer.setShotPoint(point);
                                GameManager.getInstance().gameLogic.paused = true;
                            }
                        }
                        else
                        {
                            Point2F point = catcher.getCatchPoint(line);
                            // No catch point, so fall back to the tree scene, which gives a point
                            // only for the person's edges while its state is 0 and the arrow end x
                            // is at least 700.
                            if (point.x == 0.0F && point.y == 0.0F)
                            {
                                point = treeScene.resolveCollision(line);
                                if (point.x != 0.0F || point.y != 0.0F)
                                {
                                    archer.setShotPoint(point);
                                }
                            }
                            else
                            {
                                // The catch point itself is not pinned; only busy is set, so the
                                // barrier search takes over on the next frame.
                                GameManager.getInstance().gameLogic.busy = true;
                            }
                        }
                    }
                    // The tests below form one else-if chain on the start segment, in this order:
                    // right, left and far droppers, catcher, tree scene, barrier. A return of 0
                    // means hit and each hit moves to phase 3. Once one returns 0, the later
                    // checks are not called at all, which matters because the tree scene's
                    // checkHit records its hit state as a side effect.
                    Line2F line = archer.getArrowStart();
                    if (rightActor.checkHit(line) == 0)
                    {
                        archer.setArrowType(0);
                        archer.reset();
                        SoundPlayer.playSound(15);
                        GameManager.getInstance().gameLogic.phase = 3;
                    }
                    else if (leftActor.checkHit(line) == 0)
                    {
                        archer.setArrowType(0);
                        archer.reset();
                        SoundPlayer.playSound(15);
                        GameManager.getInstance().gameLogic.phase = 3;
                    }
                    else if (farActor.checkHit(line) == 0)
                    {
                        archer.setArrowType(0);
                        archer.reset();
                        SoundPlayer.playSound(15);
                        GameManager.getInstance().gameLogic.phase = 3;
                    }
                    else if (catcher.checkCatch(line) == 0)
                    {
                        // A catch adds one to applesHit (GameManager prompts once when it reads 6)
                        // and leaves arrow type 2 with isShooting true, so phase 3 keeps tracking
                        // the arrow until it touches the barrier.
                        archer.setArrowType(2);
                        catcher.playPhase(1);
                        GameManager.getInstance().gameLogic.applesHit++;
                        isShooting = true;
                        // If the barrier is already touched on the same frame, phase 3's barrier
                        // work is done here and phase 3 then idles.
                        if (barrier.hitTest(line) == 0)
                        {
                            barrier.lock();
                            archer.setArrowType(0);
                            isShooting = false;
                        }
                        SoundPlayer.playSound(17);
                        GameManager.getInstance().gameLogic.phase = 3;
                    }
                    else if (treeScene.checkHit(line) == 0)
                    {
                        archer.setArrowType(0);
                        archer.reset();
                        catcher.playPhase(2);
                        GameManager.getInstance().gameLogic.phase = 3;
                    }
                    else if (barrier.hitTest(line) == 0)
                    {
                        archer.setArrowType(0);
                        GameManager.getInstance().gameLogic.phase = 3;
                    }
                    // Runs on every phase-2 frame, including the one that switches to phase 3, so
                    // the zoom follows the arrow's x.
                    GameManager.getInstance().gameLogic.applyZoom(archer.getArrowX());
                }
                else if (GameManager.getInstance().gameLogic.phase == 3)
                {
                    // With isShooting false, phase 3 does nothing here and the phase stays 3.
                    if (isShooting)
                    {
                        if (!GameManager.getInstance().gameLogic.paused)
                        {
                            Point2F point = barrier.findHitPoint(archer.getArrowEnd());
                            if (point.x != 0.0F || point.y != 0.0F)
                            {
                                archer.setShotPoint(point);
                                GameManager.getInstance().gameLogic.paused = true;
                            }
                        }
                        // Touching the barrier with the start segment ends the shot; this is the
                        // only place in this class that sets phase 4.
                        if (barrier.hitTest(archer.getArrowStart()) == 0)
                        {
                            barrier.lock();
                            archer.setArrowType(0);
                            isShooting = false;
                            GameManager.getInstance().gameLogic.phase = 4;
                        }
                    }
                }
            }

        });
    }
}
