package com.solbelor.glengine3d.display.glyph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solbelor.glengine3d.gl.GLStateManager;
import com.solbelor.glengine3d.gl.texture.Texture;
import com.solbelor.glengine3d.gl.texture.TextureRegion;
import com.solbelor.glengine3d.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renders glyphs from a Paint into one font texture; uploads wait until uploadPending is given a
 * GL10.
 */
public final class GlyphCache {

    // Fonts
    private Paint paint;
    private int lineHeight;

    // ---- Fonts ----
    private LinkedList<Glyph> glyphs = new LinkedList<Glyph>();

    private ArrayList<Glyph> pending = new ArrayList<Glyph>();

    private Texture font;


    /**
     * Uploads all pending characters from the cache.
     * <p/>
     * This is called by the GlyphCacheManager.
     *
     * @param gl the GL10 to upload to
     */
    public final void uploadPending(final GL10 gl) {
        for (int i = 0; i < pending.size(); i++) {
            final Glyph slot = pending.get(i);

            slot.upload(gl);
        }

        // Clearing means each queued glyph is attempted once; a duplicate queued entry is skipped
        // by the uploaded flag.
        pending.clear();
    }


    /**
     * Queues all characters for upload again.
     * <p/>
     * This is called by the GlyphCacheManager.
     */
    public final void queueAll() {
        for (int i = 0; i < glyphs.size(); i++) {
            Glyph glyph = glyphs.get(i);
            // Clearing the flag is what makes upload redraw; adding to pending alone would do
            // nothing for an uploaded glyph.
            glyph.markPending();
            pending.add(glyph);
        }
    }

    // ========================================
    // Inner classes
    // ========================================

    public final class Glyph {

        GlyphCache owner;

        public TextureRegion metrics;

        public char character;

        private boolean uploaded;

        // ========================================
        // Operations
        // ========================================

        /**
         * Queue this character for upload.
         * <p/>
         * This is called by GlyphCache.queueAll.
         */
        public final void markPending() {
            uploaded = false;
        }

        /**
         * Render and uploads this character.
         *
         * @param gl the GL10 to upload to
         */
        public final void upload(final GL10 gl) {
            if (!uploaded) {
                Logger.debug("letter");
                // The bitmap is one glyph wide and a full line tall. The baseline sits at minus
                // the ascent, so the text's ascent starts at the bitmap top.
                Bitmap bitmap = Bitmap.createBitmap((int) metrics.getWidth(),
                        owner.lineHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                float dy = -owner.paint.getFontMetrics().ascent;
                canvas.drawText(String.valueOf(character), 0, dy, owner.paint);

                GLStateManager.bindTexture(gl, owner.font.getGlId());
                // The glyph is placed at its region's position in the font texture, and the bitmap
                // is recycled right after.
                GLStateManager.uploadBitmap(gl, (int) metrics.getX(),
                        (int) metrics.getY(), bitmap);
                bitmap.recycle();

                uploaded = true;
            }
        }
    }
}
