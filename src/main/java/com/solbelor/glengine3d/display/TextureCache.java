/*
 * Keeps a static list of bitmap-backed textures and, on the GL thread, acts on the flags set on
 * them. Entries flagged deleted lose their GL texture and leave the list, and dirty entries have
 * their bitmap copied into the texture. recycleAll flags every entry as deleted, so the next
 * refresh frees them.
 */
package com.solbelor.glengine3d.display;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.solbelor.glengine3d.gl.GLStateManager;
import com.solbelor.glengine3d.gl.texture.Texture;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class TextureCache {
    private static ArrayList<TextureCache> pending = new ArrayList<TextureCache>();

    public static void refresh(final GL10 gl) {
        // Walks backwards so that removing an entry does not shift entries still to be visited.
        for (int i = pending.size() - 1; i >= 0; i--) {
            final TextureCache slot = pending.get(i);

            // Deletion is checked first, so a deleted entry is never uploaded again even if it is
            // still dirty.
            if (slot.deleted) {
                slot.deleted = true;
                gl.glDeleteTextures(1, new int[]{slot.texture.getGlId()}, 0);
                pending.remove(slot);
            } else if (slot.dirty) {
                GLStateManager.bindTexture(gl, slot.texture.getGlId());
                // Copies the whole bitmap into the bound texture at mip level 0, starting at
                // offset 0, 0.
                GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, slot.bitmap);
                slot.dirty = false;
            }
        }
    }

    public static void recycleAll() {
        for (int i = 0; i < pending.size(); i++) {
            TextureCache slot = pending.get(i);

            slot.deleted = true;
            // The bitmap is released now, but its GL texture is freed only by the next refresh.
            slot.bitmap.recycle();
        }
    }

    // ========================================
    // Fields
    // ========================================

    private Texture texture;
    private Bitmap bitmap;

    private boolean dirty;

    protected boolean deleted;


}
