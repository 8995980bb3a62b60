/*
 * Packs up to 500 quads into direct vertex, texture-coordinate and color buffers, and draws them
 * through a prebuilt index buffer of two triangles per quad. addQuad groups consecutive quads that
 * share a texture id, blend factors and mask into one QuadBatchItem run, which records its start
 * quad and length. The item computes each quad through QuadVertexUtils and calls append, which
 * writes at the slot given by count. draw sets the three pointers once and issues one
 * glDrawElements per run. The caller checks isFull before adding a quad.
 */
package com.solbelor.glengine3d.gl.batch.quad;

import com.solbelor.glengine3d.gl.group.DrawParams;
import com.solbelor.glengine3d.gl.blend.BlendMode;
import com.solbelor.glengine3d.gl.texture.TextureRegion;
import com.solbelor.glengine3d.gl.GLStateManager;
import com.solbelor.glengine3d.gl.batch.GLRenderable;
import com.solbelor.glengine3d.gl.buffer.NativeBuffers;
import com.solbelor.glengine3d.screen.ScreenInfo;
import com.solbelor.glengine3d.util.ObjectPool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * 四边形集合体渲染对象
 */
public final class QuadBatch extends GLRenderable
{

	/**
	 * Element List
	 */
	private ObjectPool<QuadBatchItem> itemPool;

	/**
	 * 最大容量
	 */
	private int capacity = 500;

	/**
	 * 目前容量
	 */
	private int count;

	/**
	 * Vertex Buffer
	 */
	protected FloatBuffer vertexBuffer = NativeBuffers.allocateFloatBuffer(capacity * 8);

	/**
	 * Index Buffer
	 */
	private ShortBuffer indexBuffer;

	/**
	 * Texture Coordinate Buffer
	 */
	protected FloatBuffer texCoordBuffer = NativeBuffers.allocateFloatBuffer(capacity * 8);

	/**
	 * Color Buffer
	 */
	protected FloatBuffer colorBuffer;

	/**
	 * Run that the next quad may join; null after reset, so the first quad added opens a new run.
	 */
	private QuadBatchItem currentItem;

	/**
	 * Field initializers run in textual order, so capacity is already 500 when the vertex and
	 * texture buffers are sized at 4000 floats each.
	 */
	public QuadBatch()
	{
		/** Init Index Buffer **/

		// two triangles (6 short indices) per quad:
		final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(capacity * 2 * 6);
		byteBuffer.order(ByteOrder.nativeOrder());
		indexBuffer = byteBuffer.asShortBuffer();

		int c0;
		int c1;
		int c2;
		int c3;

		// Four RGBA floats per vertex gives 16 per quad, 8000 floats in all.
		colorBuffer = NativeBuffers.allocateFloatBuffer(capacity * 16);

		final ShortBuffer _indexBuffer = indexBuffer;
		// 3000 shorts hold 500 quads of six indices each; the highest vertex index, 1999, fits in
		// a short.
		for (int i = 0; i < _indexBuffer.capacity() / 6; i++)
		{
			// as indices
			c0 = i * 4 + 0;
			// Quad i uses vertices 4i to 4i+3; quad 2 gives triangles 8, 9, 11 and 11, 9, 10,
			// which share the diagonal from corner 1 to corner 3.
			c1 = i * 4 + 1;
			c2 = i * 4 + 2;
			c3 = i * 4 + 3;

			// FIRST : 0 1 3
			_indexBuffer.put((short) c0);
			_indexBuffer.put((short) c1);
			_indexBuffer.put((short) c3);

			// SECOND: 3 1 2
			_indexBuffer.put((short) c3);
			_indexBuffer.put((short) c1);
			_indexBuffer.put((short) c2);

		}

		itemPool = new ObjectPool<QuadBatchItem>();

		currentItem = null;

	}

	final public void addQuad(TextureRegion textureRegion, DrawParams dbp)
	{
		// if current item is not Null
		if (currentItem != null)
		{
			// if the blend mode is the same, and use the same atlasTexture img, add
			// the data into the queue
			final BlendMode _blend = currentItem.getBlend();
			final BlendMode _other = dbp.blend;
			// Every blend factor, every mask edge and the texture id must match; any difference
			// opens a new run, so each run draws with a single state.
			if (_blend.srcFactor == _other.srcFactor && _blend.dstFactor == _other.dstFactor
					&& _blend.mask.left == _other.mask.left && _blend.mask.right == _other.mask.right
					&& _blend.mask.bottom == _other.mask.bottom && _blend.mask.top == _other.mask.top
					&& currentItem.getAtlasId() == textureRegion.getGlId())
			{
				// 添加四边形数据到当前轮转条目中
				currentItem.addTo(this, textureRegion, dbp);
				return;
			}
		}

		if (itemPool.isEmpty())
		{
			itemPool.add(new QuadBatchItem());
		}

		currentItem = itemPool.obtain();
		currentItem.reset();
		// The new run starts at the current quad count, which is the slot append will write next.
		currentItem.init(textureRegion.getGlId(), dbp.blend, count);
		currentItem.addTo(this, textureRegion, dbp);
	}

	public final void reset()
	{
		count = 0;
		currentItem = null;

		itemPool.recycleAll();
	}

	@Override
	public void draw(GL10 gl)
	{
		GLStateManager.setVertexPointer(gl, vertexBuffer);
		GLStateManager.setTexCoordPointer(gl, texCoordBuffer);

		GLStateManager.setColorPointer(gl, colorBuffer);

		ArrayList<QuadBatchItem> _cList = itemPool.getActiveList();
		for (int i = 0; i < _cList.size(); i++)
		{
			QuadBatchItem quadItem = _cList.get(i);
			gl.glPushMatrix();
			// bindTexture skips the GL call when consecutive runs use the same texture.
			GLStateManager.bindTexture(gl, quadItem.getAtlasId());
			final BlendMode blend = quadItem.getBlend();
			gl.glBlendFunc(blend.srcFactor, blend.dstFactor);

			// Mask edges are multiplied by the screen scale factors to form the scissor box; a
			// mask for which isZero holds leaves scissoring off.
			if (!blend.mask.isZero())
			{
				GLStateManager.setScissor(gl,
										  (int) (blend.mask.left * ScreenInfo.scaleX),
										  (int) (blend.mask.top * ScreenInfo.scaleY),
										  (int) (blend.mask.right * ScreenInfo.scaleX),
										  (int) (blend.mask.bottom * ScreenInfo.scaleY));
			}

			int _offset = quadItem.getStartIndex();
			int _len = quadItem.getCount();

			// Reading indices from six times the start quad skips earlier runs: a run starting at
			// quad 3 with 2 quads reads 12 indices from position 18, which covers vertices 12 to
			// 19.
			indexBuffer.position(_offset * 6);

			gl.glDrawElements(GL10.GL_TRIANGLES, _len * 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);

			// Scissor and alpha test are turned off after every run so the next run does not
			// inherit them.
			GLStateManager.disableScissor(gl);
			GLStateManager.disableAlphaTest(gl);
			gl.glPopMatrix();
		}
	}

	public final boolean isFull()
	{
		// True once 500 quads are stored; RenderQueue then starts another batch.
		return count == capacity;
	}

	protected final void append(float[] vertices, float[] texCoords, float[] colors)
	{

		// Quad n takes floats 8n to 8n+7 of the vertex and texture buffers and 16n to 16n+15 of
		// the color buffer, so the arrays must have exactly those lengths.
		vertexBuffer.position(count * 8);
		vertexBuffer.put(vertices);

		texCoordBuffer.position(count * 8);
		texCoordBuffer.put(texCoords);

		colorBuffer.position(count * 16);
		colorBuffer.put(colors);

		count++;
	}

}
