/*
 * Draws one texture region as a screen-aligned rectangle with the OES draw_texture extension,
 * which needs no vertex data. prepare turns a region and DrawParams into a crop rectangle in texel
 * units and a screen rectangle scaled by ScreenInfo. draw then skips rectangles that are entirely
 * off screen, and otherwise sets the texture, blend function, colour and crop before drawing. draw
 * uses whatever prepare last stored, so prepare has to run first.
 */
package com.solbelor.glengine3d.gl.mode;

import com.solbelor.glengine3d.gl.GLStateManager;
import com.solbelor.glengine3d.gl.batch.GLRenderable;
import com.solbelor.glengine3d.gl.group.DrawParams;
import com.solbelor.glengine3d.gl.texture.TextureRegion;
import com.solbelor.glengine3d.logging.Logger;
import com.solbelor.glengine3d.screen.ScreenInfo;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public final class TexDrawMode extends GLRenderable
{
	private int textureId;
	private float x, y, width, height;
	private float red, green, blue, alpha;
	private int blendSrc, blendDst;
	private int[] crop;

	public TexDrawMode()
	{
		crop = new int[4];
	}

	public final void prepare(TextureRegion region, DrawParams params)
	{
		// A crop rectangle cannot express rotation, so a rotated region is only logged and then
		// drawn unrotated.
		if (region.isRotated())
		{
			Logger.error("TexDrawMode can't rotate a sprite!!!!");
		}

		textureId = region.getGlId();

		float rx = region.getX();
		float ry = region.getY();
		float rw = region.getWidth();
		float rh = region.getHeight();

		// The crop origin is placed at the region's far v edge with a negative height, which flips
		// the image vertically. For example, y=10 with height 20 gives crop v=30 and height -20.
		crop[0] = (int) rx;
		crop[1] = (int) (ry + rh);
		crop[2] = (int) rw;
		crop[3] = (int) -rh;

		// Screen size is the region size times the sprite scale times the global screen scale. For
		// example, 64 px with scaleX 2 and ScreenInfo.scaleX 1.5 gives 192.
		width = region.getWidth() * params.scaleX * ScreenInfo.scaleX;
		height = region.getHeight() * params.scaleY * ScreenInfo.scaleY;

		// Half the size is subtracted so the centre given in params becomes the lower-left corner
		// that glDrawTexfOES expects.
		x = params.x * ScreenInfo.scaleX - width * 0.5f;
		y = params.y * ScreenInfo.scaleY - height * 0.5f;

		if (params.flipX)
		{
			// Flipping moves the crop origin to the opposite edge and negates the extent. For
			// example, x=0 with w=32 becomes x=32 with w=-32.
			crop[0] += crop[2];
			crop[2] = -crop[2];
		}

		if (params.flipY)
		{
			// Applied to the default negative height, this undoes the vertical flip: (30, -20)
			// becomes (10, 20).
			crop[1] += crop[3];
			crop[3] = -crop[3];
		}

		red = params.red;
		green = params.green;
		blue = params.blue;
		alpha = params.alpha;

		blendSrc = params.blend.srcFactor;
		blendDst = params.blend.dstFactor;

	}

	@Override
	public final void draw(GL10 gl)
	{
		float left = x;
		float bottom = y;
		float right = x + width;
		float top = y + height;

		// A rectangle is skipped only when it lies wholly past one edge, so partly visible sprites
		// are still drawn.
		boolean visible = !(left > ScreenInfo.screenWidth
				|| right < 0
				|| bottom > ScreenInfo.screenHeight
				|| top < 0);
		if (visible)
		{
			// The casts throw unless the context implements GL11 and GL11Ext.
			final GL11Ext gl11Ext = (GL11Ext) gl;

			GLStateManager.bindTexture(gl, textureId);

			// glDrawTexfOES uses the current blend and colour state, so both are set for every
			// sprite before it is drawn.
			gl.glBlendFunc(blendSrc, blendDst);

			gl.glColor4f(red, green, blue, alpha);

			((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
			gl11Ext.glDrawTexfOES(x, y, 0, width, height);
		}
	}
}
