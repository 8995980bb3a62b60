/*
 * Draws a string as a row of glyph images looked up per character, queuing one RenderQueue element
 * per glyph. onUpdate moves transform.x across the row, placing each glyph at the centre of its
 * scaled width, and puts x back at the end so the label does not drift. The alignment decides
 * whether the starting x marks the left edge, the centre or the right edge of the row.
 */
package com.solbelor.glengine3d.display;

import com.solbelor.glengine3d.gl.batch.RenderQueue;
import com.solbelor.glengine3d.gl.texture.TextureRegion;
import com.solbelor.glengine3d.logging.Logger;
import com.solbelor.glengine3d.scenegraph.Node;

import java.util.HashMap;

public final class TextLabel extends Node {

    private static final int ALIGN_LEFT = 1;
    private static final int ALIGN_CENTERED = 2;
    private static final int ALIGN_RIGHT = 3;

    /**
     * Shared by all labels. It affects only the centred layout, where it decides whether the
     * measured width is multiplied by the node scale.
     */
    public static boolean useScale = false;

    // Display
    private HashMap<Character, TextureRegion> glyphs;
    private String text;

    private int align;

    /**
     * glyphs and chars are parallel, so glyphs[i] draws chars.charAt(i); a repeated character
     * keeps the last region given for it.
     */
    public TextLabel(final TextureRegion[] glyphs, final String chars) {
        if (!(glyphs.length == chars.length())) {
            throw new IllegalArgumentException("argument error!");
        }

        this.glyphs = new HashMap<Character, TextureRegion>();
        for (int i = 0; i < chars.length(); i++) {
            this.glyphs.put(chars.charAt(i), glyphs[i]);
        }

        align = ALIGN_LEFT;
    }

    // ========================================
    // Modes
    // ========================================

    public final void setLeftAlign() {
        align = ALIGN_LEFT;
    }

    // ========================================
    // Display
    // ========================================

    public final void setText(final String text) {
        this.text = text;
    }

    // ========================================
    // Node
    // ========================================

    @Override
    protected final void onUpdate() {
        if (text != null) {
            final int length = text.length();
            // Saved because the loops below move transform.x to place each glyph.
            final float xOrig = transform.x;

            switch (align) {
                case ALIGN_LEFT: {
                    for (int i = 0; i < length; i++) {
                        char c = text.charAt(i);
                        final TextureRegion glyph = glyphs.get(c);
                        // A character with no glyph is logged and skipped, taking up no width.
                        if (glyph == null) {
                            Logger.debug(text + ":" + c);
                            continue;
                        }

                        final float padding = ((glyph.isRotated()) ? glyph
                                .getHeight() : glyph.getWidth())
                                * getScale();

                        // At scale 1, starting from x 10 with widths 8 then 6: the first glyph is
                        // queued at 14 and x moves to 18; the second is queued at 21 and x ends at
                        // 24.
                        transform.x += padding / 2;
                        RenderQueue.getInstance().addElement(glyph, transform);
                        transform.x += padding / 2;
                    }
                }
                break;

                case ALIGN_CENTERED: {
                    // Every character of the text must have a glyph in this layout and in the
                    // right-aligned one.
                    float totalWidth = 0;

                    for (int i = 0; i < length; i++) {
                        char c = text.charAt(i);
                        final TextureRegion glyph = glyphs.get(c);
                        if (glyph == null) {
                            Logger.debug(text + ":" + c);
                        }
                        totalWidth += (glyph.isRotated()) ? glyph.getHeight()
                                : glyph.getWidth();
                    }

                    float scale;
                    if (useScale) {
                        scale = getScale();
                    } else {
                        scale = 1f;
                    }
                    // The measured width is multiplied by getScale() only when useScale is set,
                    // while each glyph's step below always uses getScale(). For example, widths 8
                    // and 6 total 14, so at scale 1 x moves left by 7 and the row is centred on
                    // the starting x.
                    totalWidth *= scale;
                    transform.x -= totalWidth / 2;

                    for (int i = 0; i < length; i++) {
                        char c = text.charAt(i);
                        final TextureRegion glyph = glyphs.get(c);

                        final float padding = ((glyph.isRotated()) ? glyph
                                .getHeight() : glyph.getWidth())
                                * getScale();

                        transform.x += padding / 2;

                        RenderQueue.getInstance().addElement(glyph, transform);
                        transform.x += padding / 2;
                    }
                }
                break;
                case ALIGN_RIGHT: {
                    // Walks the text from its last character and moves x leftward, so the starting
                    // x is the right edge of the row.
                    for (int i = length - 1; i >= 0; i--) {
                        char c = text.charAt(i);
                        final TextureRegion glyph = glyphs.get(c);

                        final float padding = ((glyph.isRotated()) ? glyph
                                .getHeight() : glyph.getWidth())
                                * getScale();

                        transform.x -= padding / 2;

                        RenderQueue.getInstance().addElement(glyph, transform);
                        transform.x -= padding / 2;
                    }
                    break;
                }
            }
            // Restored so that each update starts from the same position.
            transform.x = xOrig;
        }
    }
}
