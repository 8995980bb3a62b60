/*
 * Singleton that collects a frame's draw requests into one of two lists and draws each list in
 * order. addElement sends priority 1 requests into a pooled QuadBatch, which keeps taking quads
 * until it is full or the dirty flag forces a new batch. Priority 2 requests each get their own
 * pooled TexDrawMode. flushFront and flushBack draw their list's items and then empty it. reset
 * hands every pooled object back, so it should follow the flushes of the lists that still hold
 * those objects.
 */
package com.solbelor.glengine3d.gl.batch;

import com.solbelor.glengine3d.gl.mode.TexDrawMode;
import com.solbelor.glengine3d.gl.group.DrawParams;
import com.solbelor.glengine3d.gl.texture.TextureRegion;
import com.solbelor.glengine3d.gl.batch.quad.QuadBatch;
import com.solbelor.glengine3d.logging.Logger;
import com.solbelor.glengine3d.opengl.drawable.polytex.PolyTexDrawElement;
import com.solbelor.glengine3d.opengl.drawable.primitive.ShapeDrawElement;
import com.solbelor.glengine3d.util.ObjectPool;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class RenderQueue
{
    public static int maxCount = 10;

    private static RenderQueue instance = null;

    /**
     * Batch that receives consecutive batched quads; set to null by reset so the next batched quad
     * obtains a fresh batch.
     */
    private QuadBatch currentBatch = null;

    private RenderList frontList;

    private RenderList backList;

    /**
     * Set after a single element or a list toggle, so the next batched quad starts a new batch
     * placed after it in the list and submission order is kept when drawing.
     */
    private boolean dirty = false;

    // 1: draw into frontList, 2: draw into backList
    private int option = 2;

    private ObjectPool<TexDrawMode> tilePool;

    private ObjectPool<ShapeDrawElement> shapePool;

    private ObjectPool<PolyTexDrawElement> polyTexPool;

    private ObjectPool<QuadBatch> quadBatchPool;

    /**
     * Prevent instance
     */
    private RenderQueue()
    {
        frontList = new RenderList();
        backList = new RenderList();
        tilePool = new ObjectPool<TexDrawMode>();
        shapePool = new ObjectPool<ShapeDrawElement>();
        polyTexPool = new ObjectPool<PolyTexDrawElement>();
        quadBatchPool = new ObjectPool<QuadBatch>();
        // Seeds the batch pool with one batch.
        quadBatchPool.add(new QuadBatch());
    }

    /**
     * Clear the dirty flag
     */
    public void clearDirty()
    {
        dirty = false;
    }

    public void addElement(TextureRegion textureRegion, DrawParams dbp)
    {
        RenderList _cList;
        if (this.option == 1)
        {
            _cList = frontList;
        }
        else if (this.option == 2)
        {
            _cList = backList;
        }
        else
        {
            // Only options 1 and 2 are valid; toggleOption never produces any other value.
            throw new IllegalArgumentException("illegal opition");
        }
        // A priority other than 1 or 2 matches no case, so that request is dropped.
        switch (dbp.priority)
        {
            // batched quad
            case 1:
                if (dirty || currentBatch == null || currentBatch.isFull())
                {
                    if (quadBatchPool.isEmpty())
                    {
                        quadBatchPool.add(new QuadBatch());
                    }

                    currentBatch = quadBatchPool.obtain();

                    currentBatch.reset();
                    // Logs, but still adds, when the obtained batch is already queued in this
                    // list.
                    if (_cList.items.contains(currentBatch))
                    {
                        Logger.error("something error!!!!");
                    }
                    _cList.items.add(currentBatch);
                }

                // The batch joins this quad to the previous run when the texture and blend
                // settings match.
                currentBatch.addQuad(textureRegion, dbp);
                dirty = false;
                break;

            // single textured element
            case 2:
                if (tilePool.isEmpty())
                {
                    tilePool.add(new TexDrawMode());
                }

                TexDrawMode _tile = tilePool.obtain();

                _tile.prepare(textureRegion, dbp);

                // push the element to the delay render queue
                _cList.items.add(_tile);

                // Later batched quads must not join the batch queued before this element, or they
                // would be drawn ahead of it.
                dirty = true;
                break;
        }
    }

    /**
     * switch between frontList and backList
     */
    public void toggleOption()
    {

        if (this.option == 1)
        {

            this.option = 2;

        }
        else if (this.option == 2)
        {
            this.option = 1;

        }

        // The current batch belongs to the list used before the toggle, so the next batched quad
        // has to start a new one.
        this.dirty = true;

    }

    public void flushFront(GL10 gl)
    {

        final RenderList _cList = frontList;
        for (int i = 0; i < _cList.items.size(); i++)
        {
            _cList.items.get(i).draw(gl);
        }

        // Items are removed from the list but not returned to their pools; reset does that.
        _cList.items.clear();
    }

    public void flushBack(GL10 gl)
    {
        final RenderList _cList = backList;

        for (int i = 0; i < _cList.items.size(); i++)
        {
            _cList.items.get(i).draw(gl);
        }

        _cList.items.clear();
    }

    public void reset()
    {
        tilePool.recycleAll();
        shapePool.recycleAll();
        polyTexPool.recycleAll();
        currentBatch = null;

        // Active batches are reset before they are recycled, so a reused batch starts with no
        // quads and no runs.
        ArrayList<QuadBatch> _cList = this.quadBatchPool.getActiveList();
        for (int i = 0; i < _cList.size(); i++)
        {
            _cList.get(i).reset();
        }

        quadBatchPool.recycleAll();

    }

    /**
     * Initialize RenderQueueManager
     */
    public static void init()
    {

        if (instance == null)
        {

            instance = new RenderQueue();

        }

    }

    /**
     * Get the instance
     */
    public static RenderQueue getInstance()
    {

        if (instance == null)
        {
            instance = new RenderQueue();

        }

        return instance;
    }

    /**
     * release the instance
     */
    public static void release()
    {

        if (instance != null)
        {

            // The next getInstance call builds a new queue with fresh pools.
            instance = null;

        }
    }
}
