/*
 * Draws one fixed image. The region is wrapped in a one-frame FrameSequence with spec index 1, and
 * each update queues that frame; the sequence is never advanced. The node's size follows the
 * region, with width and height swapped for rotated regions.
 */
package com.solbelor.glengine3d.animation;

import com.solbelor.glengine3d.gl.texture.RegionCache;
import com.solbelor.glengine3d.gl.texture.Texture;
import com.solbelor.glengine3d.gl.texture.TextureRegion;
import com.solbelor.glengine3d.animation.frame.FrameSequence;
import com.solbelor.glengine3d.animation.frame.FrameSpec;

public final class FixedFrameSprite extends BaseAnimation  {
    protected FrameSequence frame;

    /**
     * Leaves frame null, so nothing is drawn until setImage is called.
     */
    public FixedFrameSprite() {

    }

    public FixedFrameSprite(final TextureRegion region) {
        setImage(region);
    }


    public FixedFrameSprite(final Texture texture) {
        setImage(RegionCache.getInstance().getRegion(texture, 0.0f, 64.0f, 64.0f));
    }

    // ========================================
    // Node
    // ========================================

    @Override
    protected final void onUpdate() {
        if (frame != null) {
            queueDraw(frame.getCurrentFrame());
        }
    }

    /**
     * Set the sprite image.
     *
     * @param region the TextureRegion to draw
     */
    public final void setImage(final TextureRegion region) {
        if (frame == null) {
            frame = new FrameSequence(new TextureRegion[]{region},
                    new FrameSpec(1));
        } else {
            frame.setFirstFrame(region);
        }

        // Rotated regions are stored sideways, so a rotated region 32 wide and 64 high gives a
        // size of 64 by 32.
        if (region.isRotated()) {
            setSize(region.getHeight(), region.getWidth());
        } else {
            setSize(region.getWidth(), region.getHeight());
        }
    }

}
