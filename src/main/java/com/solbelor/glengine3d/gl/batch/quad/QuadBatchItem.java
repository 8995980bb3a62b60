/*
 * Describes one run of consecutive quads in a QuadBatch, by start quad and quad count; every quad
 * in the run shares a texture id and a copied BlendMode. addTo computes each quad into scratch
 * arrays owned by the item, which are reused for every quad. It skips the quad when culling finds
 * it off screen, and otherwise appends it to the batch.
 */
package com.solbelor.glengine3d.gl.batch.quad;

import com.solbelor.glengine3d.EngineConfig;
import com.solbelor.glengine3d.gl.group.DrawParams;
import com.solbelor.glengine3d.gl.blend.BlendMode;
import com.solbelor.glengine3d.gl.texture.TextureRegion;

/**
 * 批渲染对象
 */
public final class QuadBatchItem
{
	/** * 渲染起始位置 */
	private int startIndex;

	/** * 渲染图元数量 */
	private int count;

	/** * 混合模式引用 */
	private BlendMode blend;

	/** * 图集纹理Id */
	private int atlasId;

	private float vertices[];
	private float texCoords[];

	private float colors[];

	/**
	 * constructor
	 */
	public QuadBatchItem()
	{

		blend = new BlendMode();

		vertices = new float[8];

		texCoords = new float[8];

		colors = new float[16];

		this.reset();
	}

	/**
	 * 重置
	 */
	public final void reset()
	{

		// -1 marks an item that has not yet been given a run or a texture.
		startIndex = -1;
		count = 0;
		atlasId = -1;

	}

	/**
	 * 初始化
	 */
	public final void init(int atlasId, BlendMode blend, int startIndex)
	{
		this.atlasId = atlasId;
		// Blend values are copied, so later changes to the caller's BlendMode do not alter this
		// run.
		this.blend.srcFactor = blend.srcFactor;
		this.blend.dstFactor = blend.dstFactor;
		this.blend.mask.set(blend.mask.left, blend.mask.top, blend.mask.right, blend.mask.bottom);
		this.startIndex = startIndex;
	}

	/**
	 * 获取开始下标
	 */
	public final int getStartIndex()
	{

		return this.startIndex;

	}

	public final int getCount()
	{

		return this.count;

	}

	public final BlendMode getBlend()
	{

		return this.blend;

	}

	public final int getAtlasId()
	{

		return this.atlasId;

	}

	public final void addTo(QuadBatch batch, TextureRegion textureRegion, DrawParams dbp)
	{

		if (batch == null)
		{
			return;
		}

		// 计算顶点坐标
		QuadVertexUtils.computeVertices(vertices, textureRegion, dbp);

		// 判断是否在屏幕中
		if (EngineConfig.cullingEnabled && !QuadVertexUtils.isOnScreen(vertices))
		{
			// A culled quad is never appended, so neither the batch nor this run counts it.
			return;
		}

		QuadVertexUtils.computeTexCoords(texCoords, textureRegion, dbp);

		if (textureRegion.getGlId() != atlasId)
		{
			// A quad from another texture is rejected only after its geometry and texture
			// coordinates are computed; nothing is appended for it.
			throw new IllegalArgumentException("atlasTexture insert failed!");
		}

		QuadVertexUtils.fillColor(colors, dbp.red, dbp.green, dbp.blue, dbp.alpha);

		batch.append(vertices, texCoords, colors);

		count++;
	}

}
