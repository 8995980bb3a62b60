/*
 * Builds the loading screen in a child group of the given parent: four drifting clouds, a moon, a
 * progress bar over its background, a ten-frame animation and a figure that is male or female at
 * random. Every region comes from SpriteCache.getLoadingSprite, so SpriteCache.loadLoadingTextures
 * must have run before construction. A per-frame callback on the group wraps the clouds around,
 * and updateLoading moves the bar and the figure together from a progress fraction.
 */
package com.solbelor.appleshooter.screen;

import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.glengine3d.callback.Updatable;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.animation.FixedFrameSprite;
import com.solbelor.glengine3d.animation.FrameAnimation;
import com.solbelor.glengine3d.animation.frame.FrameSequence;
import com.solbelor.glengine3d.animation.frame.FrameSpec;
import com.solbelor.glengine3d.gl.texture.TextureRegion;
import com.solbelor.glengine3d.math.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public final class LoadingScene
{
    /**
     * Child group that owns every sprite here and carries the cloud-wrap callback.
     */
    private Group scene;

    private FixedFrameSprite loadingBackground;

    private FixedFrameSprite loadingBar;
    private FrameSpec loadingSpec;
    private FrameAnimation loadingAnim;
    private List<FixedFrameSprite> clouds;
    private FixedFrameSprite moon;
    /**
     * Loop index shared by the constructor and the update callback; each loop resets it at its
     * start.
     */
    private int index;
    private FrameSpec personSpec;
    private FrameAnimation person;

    public LoadingScene(Group parent)
    {
        this.scene = parent.createChild();

        loadingSpec = new FrameSpec(1, 1);
        personSpec = new FrameSpec(1, 1);

        clouds = new ArrayList<FixedFrameSprite>();

        // The list keeps only clouds, so indexes 0–3 are cloud01 to cloud04 even though the moon
        // is added between the third and fourth.
        clouds.add(scene.addSprite(SpriteCache.getLoadingSprite("cloud01")));

        clouds.add(scene.addSprite(SpriteCache.getLoadingSprite("cloud02")));

        clouds.add(scene.addSprite(SpriteCache.getLoadingSprite("cloud03")));

        moon = scene.addSprite(SpriteCache.getLoadingSprite("m1"));
        moon.setBottomLeft(-1, -1);

        clouds.add(scene.addSprite(SpriteCache.getLoadingSprite("cloud04")));

        // Scatters the clouds with x from 200 to 800 and y from 100 to 420, each with its own
        // negative x velocity between -0.1 and -3.0.
        for (index = 0; index < 4; index++) {
            clouds.get(index).setBottomLeft(
                    RandomUtils.randomInt(200, 800),
                    RandomUtils.randomInt(100, 420));
            clouds.get(index).setVelocityX(
                    RandomUtils.randomFloat(-0.1f, -3.0f));
        }

        loadingBackground = scene.addSprite(SpriteCache
                .getLoadingSprite("loading_bg"));
        loadingBar = scene
                .addSprite(SpriteCache.getLoadingSprite("loading"));

        // Bar and background share one position, so the bar's visible part is drawn over the
        // background.
        loadingBackground.setPosition(427, 80);
        loadingBar.setPosition(427, 80);

        // Starts at 20% visible, the same floor updateLoading gives for progress 0.
        loadingBar.setVisibleFraction(0.2f);

        loadingAnim = scene.addFrameAnimation(new FrameSequence[]
                { new FrameSequence(
                        new TextureRegion[]
                                {
                                        SpriteCache
                                                .getLoadingSprite("loading01"),
                                        SpriteCache
                                                .getLoadingSprite("loading02"),
                                        SpriteCache
                                                .getLoadingSprite("loading03"),
                                        SpriteCache
                                                .getLoadingSprite("loading04"),
                                        SpriteCache
                                                .getLoadingSprite("loading05"),
                                        SpriteCache
                                                .getLoadingSprite("loading06"),
                                        SpriteCache
                                                .getLoadingSprite("loading07"),
                                        SpriteCache
                                                .getLoadingSprite("loading08"),
                                        SpriteCache
                                                .getLoadingSprite("loading09"),
                                        SpriteCache
                                                .getLoadingSprite("loading10"), },
                        loadingSpec) });
        loadingAnim.setRepeatCount(2);
        loadingAnim.setPosition(427, 40);

        // An odd draw from 1 to 100 picks the male frames, an even draw the female frames.
        if (RandomUtils.randomInt(1, 100) % 2 == 1) {// male
            // The male sequence male01, 02, 03, 02 loops back through the middle frame; the female
            // sequence has four distinct frames.
            person = scene
                    .addFrameAnimation(new FrameSequence[]
                            {
                                    new FrameSequence(new TextureRegion[]
                                            { SpriteCache
                                                    .getLoadingSprite("male01"),
                                                    SpriteCache
                                                            .getLoadingSprite("male02"),
                                                    SpriteCache
                                                            .getLoadingSprite("male03"),
                                                    SpriteCache
                                                            .getLoadingSprite("male02"), },
                                            personSpec) });
        }
        else {
            person = scene
                    .addFrameAnimation(new FrameSequence[]
                            {
                                    new FrameSequence(new TextureRegion[]
                                            { SpriteCache
                                                    .getLoadingSprite("female01"),
                                                    SpriteCache
                                                            .getLoadingSprite("female02"),
                                                    SpriteCache
                                                            .getLoadingSprite("female03"),
                                                    SpriteCache
                                                            .getLoadingSprite("female04") },
                                            personSpec) });
        }
        person.setRepeatCount(4);
        // 160.6 equals 803 × 0.2, the offset updateLoading gives at progress 0, so the figure does
        // not jump on the first update.
        person.setPosition(loadingBar.getLeft() + 160.6f, 140);

        scene.setCallback(new Updatable()
        {

                    @Override
                    public void update()
                    {
                        // clouds that drifted off the left edge re-enter from the right
                        for (index = 0; index < 4; index++) {
                            // Once a cloud's right edge is below x 0, it restarts at x 860 with a
                            // new random height and speed.
                            if (clouds.get(index).getRight() < 0) {
                                clouds.get(index).setBottomLeft(
                                        854 + 6,
                                        RandomUtils
                                                .randomInt(100, 420));
                                clouds.get(index).setVelocityX(
                                        RandomUtils.randomFloat(-0.1f,
                                                -3.0f));
                            }

                        }
                    }
                });

    }

    /**
     * Maps progress p to a visible fraction of 0.2 + 0.8p and puts the figure 803 × that fraction
     * right of the bar's left; e.g. p = 0.5 gives 0.6 and an offset of 481.8, and p = 1 gives the
     * full bar and an offset of 803.
     */
    public void updateLoading(float progress)
    {
        loadingBar.setVisibleFraction(0.2f + 0.8f * progress);
        person.setPosition(loadingBar.getLeft() + 803.0f
                * (0.2f + 0.8f * progress), 140);

    }

}
