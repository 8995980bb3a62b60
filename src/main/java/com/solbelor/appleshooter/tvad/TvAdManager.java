/*
 * Shows a banner ad's icon as a tappable animated sprite that slides in from the bottom with a
 * bounce, all through static state. loadTextures must run first to load the frame texture and
 * fetch the banner ad. setup then builds the scene node, the slide callback, the tap handler and
 * the icon texture, and calls show. show restarts the slide from screenHeight, and hide disables
 * the node. Any OutOfMemoryError or unusable icon bitmap sets failed, and nothing here clears it,
 * so the ad stays off afterwards.
 */
package com.solbelor.appleshooter.tvad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.solbelor.appleshooter.R;
import com.solbelor.bannerad.BannerAd;
import com.solbelor.bannerad.BannerAdManager;
import com.solbelor.glengine3d.callback.Updatable;
import com.solbelor.glengine3d.callback.task.Action;
import com.solbelor.glengine3d.scene.Scene2D;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.animation.FixedFrameSprite;
import com.solbelor.glengine3d.animation.FrameAnimation;
import com.solbelor.glengine3d.animation.frame.FrameSequence;
import com.solbelor.glengine3d.animation.frame.FrameSpec;
import com.solbelor.glengine3d.gl.texture.RegionCache;
import com.solbelor.glengine3d.gl.texture.Texture;
import com.solbelor.glengine3d.gl.texture.TextureManager;
import com.solbelor.glengine3d.gl.texture.TextureRegion;
import com.solbelor.glengine3d.screen.ScreenInfo;
import com.flurry.android.FlurryAgent;

public final class TvAdManager
{
    private static FixedFrameSprite tvGroup;
    private static FrameAnimation tvAnim;
    private static boolean visible;
    private static Group scene;
    private static Context context;
    private static float currentY;
    private static float targetY;
    private static float slideRange;
    private static float speed;
    private static float slideX;
    private static float slideEndY;
    // slide-in phase: 0 = falling, 1 = bouncing back, 2 = settling
    private static int animState;

    private static Texture tvTexture;
    /**
     * Seven frames, filled by loadTextures and played with the per-frame durations given in setup.
     */
    private static TextureRegion[] frames = new TextureRegion[7];

    private static TextureRegion iconSprite;
    private static float iconOffsetX, iconOffsetY;

    private static BannerAd bannerAd = null;

    /**
     * Set by a tap and never cleared here, so show will not make the ad visible again after a
     * click.
     */
    private static boolean clicked = false;
    private static boolean failed = false;

    // R.drawable.new_game_tv
    public static void loadTextures(Context context)
    {
        try
        {
            tvTexture = TextureManager.getInstance().loadResource(
                    context.getResources(), R.drawable.new_game_tv);
            // the icon's texture went with the last texture manager: make it again in this one
            iconSprite = null;

            for (int i = 0; i < frames.length; i++)
            {
                // Cuts the frames side by side from the texture, starting at x 2 and stepping by
                // 104: 2, 106, and so on up to 626.
                frames[i] = RegionCache.getInstance().getRegion(tvTexture,
                        2 + i * 104, 104, 102);
            }

            // The banner ad is fetched only once, and later loads keep the first one.
            if (bannerAd == null)
            {
                bannerAd = BannerAdManager.getBannerAd();
            }
        }
        catch (OutOfMemoryError e)
        {
            failed = true;
        }
    }

    public static void setup(Scene2D layer, Activity activity)
    {
        if (!failed)
        {
            try
            {
                scene = layer.getCamera().getRoot().createChild();
                TvAdManager.context = activity;

                FixedFrameSprite sprite = new FixedFrameSprite(tvTexture);
                scene.addChild(sprite);
                tvGroup = sprite;
                // One duration per frame: seven values for the seven regions.
                tvAnim = scene
                        .addFrameAnimation(new FrameSequence[] { new FrameSequence(
                                frames, new FrameSpec(0), new int[] { 4, 4, 4,
                                        6, 6, 6, 6 }) });
                // Slide distances scale with the screen, while slideX and slideEndY stay fixed.
                slideRange = 30f * ScreenInfo.scaleY;
                iconOffsetX = 8f * ScreenInfo.scaleX;
                iconOffsetY = 12f * ScreenInfo.scaleY;

                slideX = 650f;
                slideEndY = 80f;

                scene.setCallback(new Updatable()
                {
                    @Override
                    public void update()
                    {
                        // Nothing moves while hidden, and show restarts the slide from the bottom.
                        if (!visible || tvGroup == null)
                        {
                            return;
                        }

                        if (failed)
                        {
                            return;
                        }
                        // With screenHeight 480 and scaleY 1: state 0 falls by 3, 5, 7 and so on,
                        // and after 20 frames sits at 40, past target 80. State 1 rises by 9, 8
                        // down to 1 and reaches 85, stopping when speed hits 0 before 110. State 2
                        // falls by 2 then 3 to 80, and state 3 leaves the node still.
                        switch (animState)
                        {
                            case 0:
                                if (currentY > targetY)
                                {
                                    speed += 2;
                                    currentY -= speed;
                                    // currentY only mirrors the node's y offset; translate is what
                                    // actually moves the node.
                                    scene.translate(0, -speed);
                                }
                                else
                                {
                                    speed = 10;
                                    animState++;
                                }
                                break;
                            case 1:
                                if (currentY < targetY + slideRange
                                        && speed > 0f)
                                {
                                    speed -= 1;
                                    currentY += speed;
                                    scene.translate(0, speed);
                                }
                                else
                                {
                                    speed = 1;
                                    animState++;
                                }
                                break;
                            case 2:
                                if (currentY > targetY)
                                {
                                    speed += 1;
                                    currentY -= speed;
                                    scene.translate(0, -speed);
                                }
                                else
                                {
                                    animState++;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

                tvAnim.setTapListener(new Action()
                {
                    @Override
                    public void perform()
                    {
                        BannerAdManager.onTvAdClick(context,
                                bannerAd.action);
                        clicked = true;
                        hide();
                        FlurryAgent.logEvent("TvAdClick");
                    }
                });

                if (bannerAd != null)
                {
                    // The icon texture is built only once per loadTextures, which clears
                    // iconSprite.
                    if (iconSprite == null)
                    {
                        // getConfig returns null for bitmaps in non-public formats, which cannot
                        // be copied with a config; that case disables the ad for good.
                        if (bannerAd.icon.getConfig() != null)
                        {
                            // Copies the icon as immutable and scales it to 64 by 64 before
                            // turning it into a texture that one region fills.
                            Bitmap bm = bannerAd.icon.copy(
                                    bannerAd.icon.getConfig(), false);

                            Texture iconTexture = TextureManager.getInstance()
                                    .createTexture(
                                            Bitmap.createScaledBitmap(bm, 64,
                                                    64, true));
                            iconSprite = RegionCache.getInstance().getRegion(
                                    iconTexture, 0, iconTexture.getWidth(),
                                    iconTexture.getHeight());
                        }
                        else
                        {
                            failed = true;
                            Log.e("ICON FORMAT ERROR",
                                    "Bitmap's internal config isn't in one of the public formats");
                            return;
                        }
                    }
                    // The icon replaces the TV frame image on the sprite, and the sprite is
                    // shifted by minus the scaled icon offsets (8 and 12 at scale 1).
                    tvGroup.setImage(iconSprite);

                    scene.setCenter(427f, 240f);
                    tvGroup.translate(-iconOffsetX, -iconOffsetY);
                    // The ad appears here only when a banner ad exists; otherwise show is not
                    // called.
                    show();
                }
            }
            catch (OutOfMemoryError e)
            {
                failed = true;
            }
        }
    }

    public static void show()
    {
        // Precondition: setup has already created scene, which both show and hide use.
        if (!failed)
        {
            if (!failed)
            {
                scene.setPosition(slideX, ScreenInfo.screenHeight);
                currentY = ScreenInfo.screenHeight;
                targetY = slideEndY;
                speed = 1;
                animState = 0;
            }
            // The node turns visible only with a built sprite, a banner ad and no earlier click,
            // but the Flurry show event is logged whenever failed is false.
            if (!failed && tvGroup != null && !clicked && bannerAd != null)
            {
                visible = true;
                scene.setEnabled(visible);
            }
            FlurryAgent.logEvent("TvAdShow");
        }
    }

    public static void hide()
    {
        if (!failed)
        {
            visible = false;
            scene.setEnabled(visible);
        }
    }

}
