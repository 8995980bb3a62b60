/*
 * A single shared holder of GlyphCaches that passes GL-thread uploads and re-queue requests on to
 * each of them. queueAll marks every glyph in every cache for upload again, and the next uploadAll
 * then redraws and uploads each one.
 */
package com.solbelor.glengine3d.display.glyph;

import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public final class GlyphCacheManager {
    // ========================================
    // Singleton
    // ========================================

    private static GlyphCacheManager instance;


    /**
     * Creates the instance if there is none; getInstance does the same lazily, so calling init
     * first is optional.
     */
    public static void init() {
        if (instance == null) {
            instance = new GlyphCacheManager();
        }
    }

    public static GlyphCacheManager getInstance() {
        if (instance == null) {
            instance = new GlyphCacheManager();
        }

        return instance;
    }

    /**
     * Drops the shared instance; the next getInstance builds a fresh one with an empty cache list.
     */
    public static void release() {
        instance = null;
    }

    // Fields
    private LinkedList<GlyphCache> caches = new LinkedList<GlyphCache>();

    protected GlyphCacheManager() {

    }

    /**
     * Uploads pending characters for all caches.
     */
    public final void uploadAll(final GL10 gl) {
        for (int i = 0; i < caches.size(); i++) {
            // Each cache uploads only the glyphs not yet marked as uploaded, then clears its
            // pending list.
            caches.get(i).uploadPending(gl);
        }
    }

    /**
     * Queues all characters from all caches.
     */
    public final void queueAll() {
        for (int i = 0; i < caches.size(); i++) {
            caches.get(i).queueAll();
        }
    }

}
