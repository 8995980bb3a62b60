/*
 * Runs one stage of the game: it puts renderers on the camera root and the stage objects (barrier,
 * archer, three apple droppers, tree, catcher and a shot controller) in a child group, then drives
 * the camera zoom between levels. changeLevel sets the new level, resets the objects and starts a
 * transition by setting phase to 0. The group's per-frame callback then animates camera scale,
 * camera position and the archer's x over numbered steps, then enables the archer and sets phase
 * to 1. applyZoom moves the zoom toward a target derived from an arrow x while the zoom is below
 * 1.
 */
package com.solbelor.appleshooter.screen;

import com.solbelor.appleshooter.audio.SoundPlayer;
import com.solbelor.appleshooter.shooting.AppleCatcher;
import com.solbelor.appleshooter.collision.ShotController;
import com.solbelor.appleshooter.core.GameManager;
import com.solbelor.appleshooter.dropper.AppleDropper;
import com.solbelor.appleshooter.scene.AppleTreeScene;
import com.solbelor.appleshooter.scene.Archer;
import com.solbelor.appleshooter.world.Barrier;
import com.solbelor.appleshooter.ui.BodyRenderer;
import com.solbelor.appleshooter.ui.CloudRenderer;
import com.solbelor.appleshooter.ui.GroundRenderer;
import com.solbelor.appleshooter.ui.HeadRenderer;
import com.solbelor.glengine3d.callback.Updatable;
import com.solbelor.glengine3d.camera.Camera2D;
import com.solbelor.glengine3d.scenegraph.Group;

public final class StageController
{
    public GroundRenderer groundView;
    public CloudRenderer cloudView;

    private BodyRenderer bodyView;
    private HeadRenderer headView;

    private Group scene;

    public Barrier barrier;
    public Archer archer;

    public AppleDropper rightActor;
    public AppleDropper leftActor;
    public AppleDropper farActor;

    public AppleTreeScene treeScene;

    public AppleCatcher catcher;

    public int applesHit;

    public boolean paused;

    /**
     * 0 while a level transition runs in the callback; the callback sets it to 1 when the
     * transition ends.
     */
    public int phase ;

    /**
     * Kept from 1 to 17; changeLevel wraps any value above 17 back to 1.
     */
    private int level;
    private int prevLevel;

    /**
     * Camera scale for the current level, which applyZoom raises afterward.
     */
    private float zoom;

    private Camera2D camera;

    /**
     * Scale of the previous level; on a reset to level 1 the camera dips to this scale before
     * returning to 1.
     */
    private float startZoom;

    /**
     * Camera scale captured by changeLevel, the start point of the zoom animation.
     */
    private float maxZoom;

    private float animZoom;

    /**
     * Step counter of the transition; it starts at 1 and rises once per callback run.
     */
    private int animStep;

    /**
     * Used as level × zoomStep / 10, which is 0.01 per level on each applyZoom call.
     */
    private final float zoomStep = 0.1f;

    public boolean busy ;

    public StageController(final Group parent, Camera2D camera)
    {
        this.camera = camera;
        // Renderers hang off the camera root, while stage objects go into the child group of
        // parent.
        groundView = new GroundRenderer(this.camera.getRoot());

        cloudView = new CloudRenderer(this.camera.getRoot());

        bodyView = new BodyRenderer(this.camera.getRoot());
        headView = new HeadRenderer(this.camera.getRoot());

        scene = parent.createChild();

        barrier = new Barrier(scene);

        archer = new Archer(scene);

        rightActor = new AppleDropper(scene, 900, 460);
        leftActor = new AppleDropper(scene, -33, 500);
        farActor = new AppleDropper(scene, -800, 600);

        treeScene = new AppleTreeScene(scene);

        catcher = new AppleCatcher(scene);

        applesHit = 0;

        paused = false;

        phase = 0;

        level = 1;
        prevLevel = 1;
        zoom = 1f;
        maxZoom = 1f;
        animZoom = 1.0f;
        animStep = 1;

        busy = false;

        // Created for its effect on the group; no reference to it is kept.
        new ShotController(scene);

        scene.setCallback(new Updatable()
        {
            @Override
            public void update()
            {
                if (phase == 0) {
                    // Same level, as at construction or after changeLevel(0): above level 1 the
                    // scale moves from maxZoom to zoom in ten steps, and at level 1 the archer is
                    // enabled at once.
                    if (level == prevLevel) {
                        if (level != 1) {
                            // Linear step; at animStep 10 the result equals zoom exactly.
                            animZoom = maxZoom
                                    - (maxZoom - zoom) * animStep
                                    / 10.0f;

                            camera.setScale(animZoom);
                            // The offset depends only on the scale; e.g. scale 0.5 gives (-427,
                            // 240) and scale 1 gives (0, 0).
                            camera.setPosition(-(1 - animZoom) * 854
                                    / 2
                                    / animZoom, (1 - animZoom) * 480
                                    / 2
                                    / animZoom);
                            animStep++;
                            if (animStep > 10) {
                                archer.enable();
                                phase = 1;
                            }
                        }
                        else {
                            archer.enable();

                            phase = 1;
                        }
                    }
                    else if (level == 1) {
                        if (animStep < 11) {
                            animZoom = 1
                                    - (1 - startZoom) * animStep
                                    / 10.0f;

                            camera.setScale(animZoom);
                            camera.setPosition(-(1 - animZoom) * 854
                                    / 2
                                    / animZoom, (1 - animZoom) * 480
                                    / 2
                                    / animZoom);
                        }
                        else if (animStep < (prevLevel - level) * 10 + 11) {
                            // Counts back to 1 over 10d steps, with the fraction reaching 0 at
                            // step 10d+10; e.g. prevLevel 3 gives d = 2 and startZoom ≈ 0.81, and
                            // the scale returns to 1 over steps 11–30.
                            animZoom = 1
                                    - (1 - startZoom) * ((prevLevel - level)
                                            * 10
                                            + 10 - animStep)
                                    / ((prevLevel - level) * 10);
                            camera.setScale(animZoom);
                            camera.setPosition(-(1 - animZoom) * 854
                                    / 2
                                    / animZoom, (1 - animZoom) * 480
                                    / 2
                                    / animZoom);

                            if (animStep < (prevLevel - level) * 5 + 11) {
                            	// Integer division makes this exactly 20 per step for 5d steps
                            	// from step 11, moving the archer 100d to the right in total.
                            	archer.translateX((prevLevel - level) * 100 / ((prevLevel - level) * 5));
                            }
                        }

                        animStep++;

                        if (animStep > (prevLevel - level) * 10 + 10) {
                            camera.setScale(1.0f);
                            camera.setPosition(0, 0);
                            archer.enable();

                            phase = 1;
                        }
                    }
                    else {
                        // Level raised: ten steps of zoom from maxZoom to zoom, then ten steps of
                        // -10 each, so the archer shifts 100 left before it is enabled after step
                        // 20.
                        if (animStep < 11) {
                            animZoom = maxZoom
                                    - (maxZoom - zoom) * animStep
                                    / 10.0f;

                            camera.setScale(animZoom);
                            camera.setPosition(-(1 - animZoom) * 854
                                    / 2
                                    / animZoom, (1 - animZoom) * 480
                                    / 2
                                    / animZoom);
                        }
                        else {
                        	archer.translateX(-10);
                        }

                        animStep++;

                        if (animStep > 20) {
                            archer.enable();

                            phase = 1;
                        }
                    }
                }
                else if (phase == 1 || phase == 2) {
                }
            }
        });

        // Starts paused; show or changeLevel resumes it.
        scene.pause();
    }

    public void show()
    {
        scene.setEnabled(true);
        bodyView.setScore(level);

        headView.refresh();

        scene.resume();
    }

    public void changeLevel(int changeLevel)
    {
        // Captures the current scale, including any applyZoom change, as the start of the
        // transition.
        maxZoom = camera.getScale();
        prevLevel = level;

        // A negative argument resets to level 1, a positive one advances by one and zero keeps the
        // level; e.g. changeLevel(1) at level 17 gives 18, which wraps to 1.
        if (changeLevel < 0) {
            level = 1;
        }
        else if (changeLevel > 0) {
            level++;
        }

        if (level > 17) {
            level = 1;
        }

        barrier.setState(level);
        archer.setStance(level);

        treeScene.reset();
        rightActor.reset();
        leftActor.reset();
        farActor.reset();
        catcher.reset();

        bodyView.setScore(level);
        cloudView.setProgress(0);

        busy = false;
        paused = false;
        GameManager.getInstance().dispatchViewEvent(31, 0);

        scene.resume();

        // Per-level scale: level 1 gives 854/854 = 1, level 2 ≈ 0.895 and level 17 ≈ 0.348.
        startZoom = 854f / (prevLevel * 100 + 754);

        zoom = 854f / (level * 100 + 754);

        // Restarts the transition for the callback.
        animStep = 1;

        phase = 0;

        // Sound 1 plays on an advance, sound 2 on a reset or a same-level call.
        if (changeLevel > 0) {
            SoundPlayer.playSound(1);
        }
        else {
            SoundPlayer.playSound(2);
        }
    }

    public void pause()
    {
        scene.pause();
    }

    /**
     * Acts only while zoom is below 1. The target is 854 / (924 - arrowX), and zoom rises by at
     * most 0.01 × level per call, snapping to the target when the target is closer or lower; e.g.
     * level 3, zoom 0.81 and arrowX 124 give a target of 1.0675, so zoom becomes 0.84.
     */
    public void applyZoom(float arrowX)
    {
        if (zoom < 1.0f) {
            if (854f / (924 - arrowX) - zoom > level * zoomStep / 10) {
                zoom += level * zoomStep
                        / 10;
            }
            else {
                zoom = 854f / (924 - arrowX);
            }

            // A zoom outside 0.1–1 resets to 1, after which later calls do nothing until
            // changeLevel lowers it again.
            if (zoom > 1.0f || zoom < 0.1) {
                zoom = 1.0f;
            }

            camera.setScale(zoom);
            camera.setPosition(-(1 - zoom) * 854 / 2 / zoom, (1 - zoom) * 480
                    / 2 / zoom);
        }
    }

    public int getLevel()
    {
        return level;
    }
}
