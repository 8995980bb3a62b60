/*
 * Draws a mesh-based effect in one of two ways, chosen from the pose: at once during onDraw, or by
 * adding itself to the DrawQueue. The immediate path binds the MeshBuffer's vertices, texture
 * coordinates and texture, draws, and resets mesh state inside a pushed matrix. drawGl does the
 * same with a colour taken from the pose, then sets the colour back to opaque white.
 */
package com.solbelor.glengine3d.animation;

import com.solbelor.glengine3d.gl.GLStateManager;
import com.solbelor.glengine3d.gl.mesh.MeshBuffer;
import com.solbelor.glengine3d.scenegraph.Actor;
import com.solbelor.glengine3d.scene.Scene3D.DrawQueue;

import javax.microedition.khronos.opengles.GL10;

public final class EffectSprite extends Actor {
    /**
     * Shared by every EffectSprite; it counts each onDraw call that had a mesh, whichever path the
     * draw then took.
     */
    public static int drawCount = 0;

    // ========================================
    // Fields
    // ========================================

    private MeshBuffer effect;


    /**
     * When set, alpha testing is switched on around the immediate draw and switched off again
     * after it.
     */
    private boolean transformed;


    // ========================================
    // Graphics objects
    // ========================================

    public final void drawGl(final GL10 gl) {

        // The push/pop pair keeps the transform applied by applyPose from leaking into later
        // draws.
        gl.glPushMatrix();
        gl.glColor4f(pose.green, pose.blue, pose.alpha, pose.flipX);
        applyPose(gl);

        effect.bindVertices(gl);
        effect.bindTexCoords(gl);
        effect.bindTexture(gl);
        effect.draw(gl);
        MeshBuffer.resetStates(gl);
        // Resets the current colour so this tint does not carry over to geometry drawn afterwards.
        gl.glColor4f(1, 1, 1, 1);

        gl.glPopMatrix();
    }

    // ========================================
    // Element
    // ========================================

    @Override
    public final void onDraw(final DrawQueue item) {
        super.onDraw(item);

        // draw immediately unless the fourth colour component is below 1 or flipY is set
        final GL10 gl = item.gl;
        // With no mesh, nothing is drawn, queued or counted.
        if (effect != null) {
            drawCount++;

            final boolean nonStandardColor = pose.flipX < 1.0f || pose.flipY;

            if (nonStandardColor) {
                item.add(this);
            } else {
                gl.glPushMatrix();
                GLStateManager.disableColorArray(gl);

                applyPose(gl);
                if (transformed) {
                    GLStateManager.enableAlphaTest(gl);
                    GLStateManager.setAlphaFunc(gl);
                }
                effect.bindVertices(gl);
                effect.bindTexCoords(gl);
                effect.bindTexture(gl);
                effect.draw(gl);
                MeshBuffer.resetStates(gl);

                // The alpha test is disabled only if it was enabled above, so GL state ends as it
                // was found.
                if (transformed) {
                    GLStateManager.disableAlphaTest(gl);
                }
                gl.glPopMatrix();
            }
        }
    }
}
