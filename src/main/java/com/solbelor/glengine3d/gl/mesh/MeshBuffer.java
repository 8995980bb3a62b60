/*
 * Draws a mesh as non-indexed triangles from client-side position and texture-coordinate buffers.
 * Callers bind the texture, vertices and texture coordinates through GLStateManager before calling
 * draw. Each bind step is skipped when its source is null, which leaves the previous binding in
 * place.
 */
package com.solbelor.glengine3d.gl.mesh;

import com.solbelor.glengine3d.gl.GLStateManager;
import com.solbelor.glengine3d.gl.texture.Texture;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class MeshBuffer
{
	private FloatBuffer vertices;
	private FloatBuffer texCoords;
	
	private Texture texture;
	
	private int vertexCount;
	
	public final void bindTexture(final GL10 gl)
	{
		if(texture != null)
		{
			GLStateManager.bindTexture(gl, texture.getGlId());
		}
	}
	
	public final void bindVertices(final GL10 gl)
	{
		if(vertices != null)
		{
			// Positions are read as three floats per vertex.
			GLStateManager.setVertexPointer(gl, vertices, 3);
		}
	}
	
	public final void bindTexCoords(final GL10 gl)
	{
		if(texCoords != null)
		{
			GLStateManager.setTexCoordPointer(gl, texCoords);
		}
	}
	
	public final void draw(final GL10 gl)
	{
		// GL_TRIANGLES uses vertices in groups of three, so any leftover vertices beyond a
		// multiple of three are ignored.
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertexCount);
	}
	
	public static void resetStates(final GL10 gl)
	{
		GLStateManager.disableScissor(gl);
		GLStateManager.disableAlphaTest(gl);
	}
}
