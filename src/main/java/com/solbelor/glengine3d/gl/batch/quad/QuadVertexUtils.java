/*
 * Fills the per-quad arrays that QuadBatch.append stores: four corner positions, matching texture
 * coordinates and per-vertex color, plus a test of whether the corners overlap the design-sized
 * screen. The static temp array is scratch space shared by computeVertices and computeTexCoords;
 * each call fills it through UvUtils.fillUv and reads it back before returning. Both methods write
 * the corners in the same order: (temp[0], temp[1]), (temp[2], temp[1]), (temp[2], temp[3]),
 * (temp[0], temp[3]). So slot k of the positions pairs with slot k of the texture coordinates.
 */
package com.solbelor.glengine3d.gl.batch.quad;

import com.solbelor.glengine3d.gl.group.DrawParams;
import com.solbelor.glengine3d.gl.texture.TextureRegion;
import com.solbelor.glengine3d.gl.util.UvUtils;
import com.solbelor.glengine3d.screen.ScreenInfo;

/**
 * Quad's Vertex computer
 */
public final class QuadVertexUtils
{
	// temp uv
	private static float[] temp = new float[4];

	public static void computeVertices(float[] vertices, TextureRegion textureRegion, DrawParams dbp)
	{
		float _widthScaleNum = textureRegion.getWidth();
		float _heightScaleNum = textureRegion.getHeight();

		float angle;
		// 如果贴图是逆时针旋转的话
		if (textureRegion.isRotated())
		{
			// A region stored rotated in the atlas is turned back by adding 90 to the requested
			// rotation.
			angle = dbp.rotation + 90;
		}
		else
		{
			angle = dbp.rotation;
		}

		final float _scaleX = dbp.scaleX;
		final float _scaleY = dbp.scaleY;

		final float _x = dbp.x;
		final float _y = dbp.y;

		// if region is inverse rotated
		if (textureRegion.isRotated())
		{
			// The box is centred on the origin before transformVertex rotates, scales and moves
			// it. For a rotated region the material edges are passed as top, 1 - right, bottom, 1
			// - left, so left 0.2, top 0, right 1, bottom 1 becomes 0, 0, 1, 0.8.
			UvUtils.fillUv(temp,
						   -_widthScaleNum / 2,
						   -_heightScaleNum / 2,
						   _widthScaleNum / 2,
						   _heightScaleNum / 2,
						   dbp.material.top,
						   1.0f - dbp.material.right,
						   dbp.material.bottom,
						   1.0f - dbp.material.left);
		}
		else
		// if normal region
		{
			UvUtils.fillUv(temp,
						   -_widthScaleNum / 2,
						   -_heightScaleNum / 2,
						   _widthScaleNum / 2,
						   _heightScaleNum / 2,
						   dbp.material.left,
						   dbp.material.top,
						   dbp.material.right,
						   dbp.material.bottom);
		}

		UvUtils.transformVertex(vertices, 0, temp[0], temp[1], angle, _scaleX, _scaleY, _x, _y);
		UvUtils.transformVertex(vertices, 2, temp[2], temp[1], angle, _scaleX, _scaleY, _x, _y);
		UvUtils.transformVertex(vertices, 4, temp[2], temp[3], angle, _scaleX, _scaleY, _x, _y);
		UvUtils.transformVertex(vertices, 6, temp[0], temp[3], angle, _scaleX, _scaleY, _x, _y);
		
		boolean flipX = dbp.flipX;
		boolean flipY = dbp.flipY;
		
		// Texture coordinates stay in their slots, so swapping positions mirrors the image; flipX
		// alone swaps corner 0 with 1 and corner 3 with 2.
		if(flipX && !flipY){
			float tmp1 = vertices[0];
			vertices[0] = vertices[2];
			vertices[2] = tmp1;
			
			
			tmp1 = vertices[1];
			vertices[1] = vertices[3];
			vertices[3] = tmp1;
			
			tmp1 = vertices[4];
			vertices[4] = vertices[6];
			vertices[6] = tmp1;
			
			tmp1 = vertices[5];
			vertices[5] = vertices[7];
			vertices[7] = tmp1;
		}
		
		// flipY alone swaps corner 0 with 3 and corner 1 with 2.
		if (!flipX && flipY) {
			float tmp2 = vertices[0];
			vertices[0] = vertices[6];
			vertices[6] = tmp2;

			tmp2 = vertices[1];
			vertices[1] = vertices[7];
			vertices[7] = tmp2;

			tmp2 = vertices[2];
			vertices[2] = vertices[4];
			vertices[4] = tmp2;

			tmp2 = vertices[3];
			vertices[3] = vertices[5];
			vertices[5] = tmp2;
		}
		
		// With both flags set, opposite corners are swapped: 0 with 2 and 1 with 3.
		if (flipX && flipY) {
			float tmp2 = vertices[0];
			vertices[0] = vertices[4];
			vertices[4] = tmp2;

			tmp2 = vertices[1];
			vertices[1] = vertices[5];
			vertices[5] = tmp2;

			tmp2 = vertices[2];
			vertices[2] = vertices[6];
			vertices[6] = tmp2;

			tmp2 = vertices[3];
			vertices[3] = vertices[7];
			vertices[7] = tmp2;
		}
	}

	public static void computeTexCoords(float[] texCoords, TextureRegion textureRegion, DrawParams dbp)
	{
		final float _u0 = textureRegion.getU0();

		final float _v0 = textureRegion.getV0();

		final float _u1 = _u0 + textureRegion.getUSize();

		final float _v1 = _v0 + textureRegion.getVSize();

		// if region is inverse rotated
		if (textureRegion.isRotated())
		{
			// v1 comes before v0 in the call, so the vertical texture range is passed reversed
			// compared with the horizontal one.
			UvUtils.fillUv(temp, _u0, _v1, _u1, _v0, dbp.material.top, 1.0f - dbp.material.right, dbp.material.bottom, 1.0f
					- dbp.material.left);
		}
		else
		// if normal mode
		{
			UvUtils.fillUv(temp, _u0, _v1, _u1, _v0, dbp.material.left, dbp.material.top, dbp.material.right, dbp.material.bottom);
		}

		// ------------------------------------------------------------

		texCoords[0] = temp[0];
		texCoords[1] = temp[1];

		texCoords[2] = temp[2];
		texCoords[3] = temp[1];

		texCoords[4] = temp[2];
		texCoords[5] = temp[3];

		texCoords[6] = temp[0];
		texCoords[7] = temp[3];

	}

	public static void fillColor(float[] colorBuffer, float red, float green, float blue, float alpha)
	{

		// Every vertex gets the same RGBA values, 16 floats in all.
		for (int i = 0; i < 4; i++)
		{
			colorBuffer[i * 4] = red;
			colorBuffer[i * 4 + 1] = green;
			colorBuffer[i * 4 + 2] = blue;
			colorBuffer[i * 4 + 3] = alpha;
		}

	}

	public static boolean isOnScreen(float[] vertices)
	{
		if (vertices.length != 8)
		{
			return false;
		}

		// 最大横纵坐标值和最小横纵坐标值
		float _maxX = vertices[0];
		float _minX = vertices[0];
		float _maxY = vertices[1];
		float _minY = vertices[1];

		// Min and max start equal, so a coordinate can move at most one of them and the else-if
		// misses nothing.
		for (int i = 1; i < 4; i++)
		{
			// update minX / maxX
			if (vertices[i * 2] < _minX)
			{
				_minX = vertices[i * 2];
			}
			else if (vertices[i * 2] > _maxX)
			{
				_maxX = vertices[i * 2];
			}
			// update minY / maxY
			if (vertices[i * 2 + 1] < _minY)
			{
				_minY = vertices[i * 2 + 1];
			}
			else if (vertices[i * 2 + 1] > _maxY)
			{
				_maxY = vertices[i * 2 + 1];
			}
		}

		// Culls only quads whose bounding box lies wholly outside 0 to designWidth by 0 to
		// designHeight, and touching an edge counts as on screen. So x values from -50 to -10 are
		// culled, but -50 to 0 are not.
		if (_maxX < 0 || _minX > ScreenInfo.designWidth || _maxY < 0 || _minY > ScreenInfo.designHeight)
		{
			return false;
		}

		return true;
	}

}
