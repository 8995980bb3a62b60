/*
 * Caches fixed-function GL10 state in static flags, so that enabling or disabling a capability,
 * binding a texture or turning on a client array makes a GL call only when the cached value
 * changes. Every caller shares this cache, and it holds only while these capabilities are changed
 * through these methods. reset(gl) puts both GL and the cache into a known all-disabled state, so
 * it should run before the cache is relied on. The class also sets the vertex, texture-coordinate
 * and color pointers and uploads bitmap pixels into the bound texture.
 */
package com.solbelor.glengine3d.gl;

import android.graphics.Bitmap;

import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class GLStateManager
{
	/**
	 * Each flag records whether the matching GL capability or client array is currently on.
	 */
	private static boolean vertexArrayEnabled;
	private static boolean texCoordArrayEnabled;
	private static boolean textureEnabled;
	private static boolean colorArrayEnabled;
	private static boolean alphaTestEnabled;
	private static boolean scissorEnabled;

	/**
	 * Id last passed to glBindTexture; reset sets it to -1 so the next bindTexture always binds.
	 */
	private static int boundTexture;

	/**
	 * Evaluated once at class load; it picks the pixel packing used in uploadBitmap.
	 */
	private static final boolean littleEndian = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;

	// ===============================
	// reset
	// ===============================

	public static void reset(GL10 gl)
	{
		// reset all
		vertexArrayEnabled = false;
		// The GL calls are made even when the flags were already false, so a context whose real
		// state differs from the cache is brought back in line.
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

		texCoordArrayEnabled = false;
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		textureEnabled = false;
		gl.glDisable(GL10.GL_TEXTURE_2D);

		colorArrayEnabled = false;
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		alphaTestEnabled = false;
		gl.glDisable(GL10.GL_ALPHA_TEST);

		scissorEnabled = false;
		gl.glDisable(GL10.GL_SCISSOR_TEST);

		boundTexture = -1;
	}

	// ===============================
	// draw
	// ===============================
	public static void disableColorArray(GL10 gl)
	{
		if (colorArrayEnabled)
		{
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			colorArrayEnabled = false;
		}
	}

	public static void enableAlphaTest(GL10 gl)
	{
		if (!alphaTestEnabled)
		{
			gl.glEnable(GL10.GL_ALPHA_TEST);
			alphaTestEnabled = true;
		}

	}

	public static void disableAlphaTest(GL10 gl)
	{
		if (alphaTestEnabled)
		{
			gl.glDisable(GL10.GL_ALPHA_TEST);
			alphaTestEnabled = false;
		}
	}

	public static void disableScissor(GL10 gl)
	{
		if (scissorEnabled)
		{
			gl.glDisable(GL10.GL_SCISSOR_TEST);
			scissorEnabled = false;
		}
	}

	/**
	 * Fragments pass only when their alpha is above 0.1, and only while the alpha test is enabled.
	 */
	public static void setAlphaFunc(GL10 gl)
	{
		gl.glAlphaFunc(GL10.GL_GREATER, 0.1f);
	}

	public static void setScissor(GL10 gl, int x1, int y1, int x2, int y2)
	{
		if (!scissorEnabled)
		{
			gl.glEnable(GL10.GL_SCISSOR_TEST);
			scissorEnabled = true;
		}

		// GL takes an origin plus a size, so the corners become a width and height: (10, 20, 110,
		// 70) gives glScissor(10, 20, 100, 50).
		gl.glScissor(x1, y1, x2 - x1, y2 - y1);

	}

	public static void setVertexPointer(GL10 gl, FloatBuffer vertexBuffer)
	{
		// Size 2 means each vertex is an (x, y) pair.
		setVertexPointer(gl, vertexBuffer, 2);
	}

	public static void setVertexPointer(GL10 gl, FloatBuffer vertexBuffer, int size)
	{
		if (!vertexArrayEnabled)
		{
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			vertexArrayEnabled = true;
		}

		// Filling the buffer leaves its position at the end, so it is rewound to make GL read from
		// the first element.
		vertexBuffer.rewind();
		gl.glVertexPointer(size, GL10.GL_FLOAT, 0, vertexBuffer);
	}

	public static void setTexCoordPointer(GL10 gl, FloatBuffer texCoordBuffer)
	{
		if (!texCoordArrayEnabled)
		{
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			texCoordArrayEnabled = true;
		}

		texCoordBuffer.rewind();
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
	}

	public static void setColorPointer(GL10 gl, FloatBuffer colorBuffer)
	{
		if (!colorArrayEnabled)
		{
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			colorArrayEnabled = true;
		}

		colorBuffer.rewind();
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
	}

	public static void bindTexture(GL10 gl, int glId)
	{
		// When the id matches the last one bound, both GL calls are skipped; GL_TEXTURE_2D is
		// enabled on the first bind after a reset.
		if (boundTexture != glId)
		{
			if (!textureEnabled)
			{
				gl.glEnable(GL10.GL_TEXTURE_2D);
				textureEnabled = true;
			}
			gl.glBindTexture(GL10.GL_TEXTURE_2D, glId);
			boundTexture = glId;
		}
	}

	public static void uploadBitmap(GL10 gl, int xOffset, int yOffset, Bitmap bitmap)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		final int[] data = new int[width * height];
		// getPixels fills one ARGB int per pixel, row by row.
		bitmap.getPixels(data, 0, width, 0, 0, width, height);

		for (int i = data.length - 1; i >= 0; i--)
		{
			final int value = data[i];
			final int R = (value >> 16) & 0xff;
			final int G = (value >> 8) & 0xff;
			final int B = value & 0xff;
			final int A = (value >> 24) & 0xff;
			// Each pixel is repacked so that its bytes in native memory order read R, G, B, A, as
			// GL_RGBA with GL_UNSIGNED_BYTE expects; on little-endian, 0x80FF0000 becomes
			// 0x800000FF.
			if (littleEndian)
				data[i] = (A << 24) | (B << 16) | (G << 8) | R;
			else
				data[i] = (R << 24) | (G << 16) | (B << 8) | A;
		}
		final IntBuffer buffer = IntBuffer.wrap(data);

		// Writes into mip level 0 of the bound texture at the given offset, so that texture must
		// already be large enough to hold the bitmap.
		gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, xOffset, yOffset, bitmap.getWidth(), bitmap.getHeight(), GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, buffer);
	}
}
