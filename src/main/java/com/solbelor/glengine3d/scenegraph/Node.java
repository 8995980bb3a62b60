package com.solbelor.glengine3d.scenegraph;

import android.hardware.SensorEvent;
import android.util.FloatMath;

import com.solbelor.glengine3d.action.ActionSet;
import com.solbelor.glengine3d.action.Recyclable;
import com.solbelor.glengine3d.callback.task.Action;
import com.solbelor.glengine3d.callback.task.Condition;
import com.solbelor.glengine3d.callback.task.Flusher;
import com.solbelor.glengine3d.callback.task.Processor;
import com.solbelor.glengine3d.callback.task.Step;
import com.solbelor.glengine3d.input.TouchInput;
import com.solbelor.glengine3d.sensor.SensorReceiver;
import com.solbelor.glengine3d.gl.group.DrawParams;
import com.solbelor.glengine3d.logging.Logger;
import com.solbelor.glengine3d.math.geom.Point2F;
import com.solbelor.glengine3d.math.geom.RectF;
import com.solbelor.glengine3d.util.ObjectList;

import java.util.ArrayList;

/**
 * An abstract base class of Sprites with different transforms.
 */
public abstract class Node extends NodeBase implements SensorReceiver
{
	// Tree structure
	protected Node parent = null;

	// child list
	protected ObjectList<Node> children;

	// model space size
	protected RectF bounds;

	// transform for GL
	protected DrawParams transform;

	@Override
	public final void onSensorChanged(SensorEvent event)
	{
	}

	// Listeners
	protected Action tapListener;
	protected Condition backListener;
	protected Processor touchListener;
	protected Step pressListener;
	protected Flusher scrollListener;

	// Tweening
	protected ActionSet tween = null;

	// Finish listener
	protected Recyclable finishListener = null;

	// Flags
	protected boolean paused = false;
	protected boolean handled = false;
	protected boolean multiTouch = false;

	// For accelerated animations
	protected Point2F velocity;
	protected Point2F acceleration;

	private boolean premultiplied = true;
	private float baseScaleX = 1f;
	private float baseScaleY = 1f;
	private boolean touchConsumed = false;

	public Node()
	{
		Logger.debug("new node");
		this.children = new ObjectList<Node>();
		this.bounds = new RectF();
		this.transform = new DrawParams();

		this.velocity = new Point2F();
		this.acceleration = new Point2F();
	}

	protected void onUpdate()
	{
	}

	// General functions

	public void addChild(Node node)
	{
		children.add(node);

		// detach from the old parent
		node.removeFromParent();

		// The parent is set after removeFromParent, because reset() inside it clears parent to
		// null.
		node.parent = this;

		// group controlling
		node.setPosition(transform.x, transform.y);
		// setPosition moves the whole subtree to this node's position. resume unpauses every
		// descendant.
		node.resume();
	}

	/**
	 * Does nothing for a node without a parent. Otherwise reset stops and drops the tween and sets
	 * index back to -1.
	 */
	public final void removeFromParent()
	{
		if (this.parent != null)
		{
			this.parent.children.remove(this);
			this.reset();
		}
	}

	@Override
	protected final void reset()
	{
		super.reset();
		this.parent = null;
		if (this.tween != null)
		{
			this.tween.stop();
			this.tween = null;
		}
	}

	/**
	 * Centres the bounds on the origin: 100 by 40 gives (-50,-20) to (50,20).
	 */
	public final void setSize(float width, float height)
	{
		float left = -width / 2f;
		float bottom = -height / 2f;
		this.bounds.set(left, bottom, left + width, bottom + height);
	}

	public final void setVelocityX(float vx)
	{
		this.velocity.set(vx, this.velocity.y);
	}

	public final float getVelocityX()
	{
		return this.velocity.x;
	}

	public final void pause()
	{
		this.paused = true;

		for (int i = 0; i < this.children.size(); i++)
		{
			children.get(i).pause();
		}
	}

	public final void resume()
	{
		this.paused = false;

		for (int i = 0; i < this.children.size(); i++)
		{
			children.get(i).resume();
		}
	}

	// Property getter

	public final float getWidth()
	{
		// Size in world units. Bounds 100 wide at scaleX 2 give 200.
		return (this.bounds.right - this.bounds.left) * this.transform.scaleX;
	}

	public final float getHeight()
	{
		return (this.bounds.bottom - this.bounds.top) * this.transform.scaleY;
	}

	public final float getLeft()
	{
		return this.transform.x + this.bounds.left * this.transform.scaleX;
	}

	public final float getRight()
	{
		return this.transform.x + this.bounds.right * this.transform.scaleX;
	}

	public final float getBottom()
	{
		// The getters treat bounds.top as the lower y and bounds.bottom as the upper y, with y
		// growing upward.
		return this.transform.y + this.bounds.top * this.transform.scaleY;
	}

	public final float getTop()
	{
		return this.transform.y + this.bounds.bottom * this.transform.scaleY;
	}

	public final float getCenterX()
	{
		return this.transform.x + (this.bounds.left + this.bounds.right)
				* this.transform.scaleX / 2f;
	}

	public final float getCenterY()
	{
		return this.transform.y + (this.bounds.top + this.bounds.bottom)
				* this.transform.scaleY / 2f;
	}

	/**
	 * Only scaleX is reported. scaleY may differ after scaleBy.
	 */
	public final float getScale()
	{
		return this.transform.scaleX;
	}

	// Setters

	public final void translate(float dx, float dy)
	{
		this.transform.x += dx;
		this.transform.y += dy;

		for (int i = 0; i < children.size(); i++)
		{
			children.get(i).translate(dx, dy);
		}
	}

	public final void setPosition(float x, float y)
	{
		translate(x - this.transform.x, y - this.transform.y);
	}

	public final void setCenter(float cx, float cy)
	{
		translate(cx - getCenterX(), cy - getCenterY());
	}

	public final void setBottomLeft(float l, float b)
	{
		// With width 100 and height 40, a bottom-left of (0,0) puts the centre at (50,20).
		setCenter(l + getWidth() / 2f, b + getHeight() / 2f);
	}

	public final void setTopLeft(float l, float t)
	{
		setCenter(l + getWidth() / 2f, t - getHeight() / 2f);
	}

	public final void scale(float s)
	{
		scaleBy(s, s);
	}

	/**
	 * Multiplies the scale down the subtree. Positions are left as they are.
	 */
	public final void scaleBy(float sx, float sy)
	{
		this.transform.scaleX *= sx;
		this.transform.scaleY *= sy;

		for (int i = 0; i < children.size(); i++)
		{
			children.get(i).scaleBy(sx, sy);
		}
	}

	/**
	 * baseScaleX and baseScaleY are private and stay 1 in this class, so setScale(2) sets scale 2
	 * on every node in the subtree.
	 */
	private void applyBaseScale(float sx, float sy)
	{
		this.transform.scaleX = this.baseScaleX * sx;
		this.transform.scaleY = this.baseScaleY * sy;

		for (int i = 0; i < children.size(); i++)
		{
			children.get(i).applyBaseScale(sx, sy);
		}
	}

	public final void setScale(float s)
	{
		applyBaseScale(s, s);
	}

	/**
	 * Pushes this node away from the pivot by s. A node at (115,0) under a parent at (110,0),
	 * pivot (100,0), s 2, ends at (130,0): translate first carries it to (125,0), then its 5
	 * offset is doubled around the parent's new (120,0).
	 */
	private void applyScaleAround(float s, float x, float y)
	{
		float ox = this.transform.x - x;
		float oy = this.transform.y - y;
		float nx = ox * s + x;
		float ny = oy * s + y;
		translate(nx - this.transform.x, ny - this.transform.y);

		for (int i = 0; i < children.size(); i++)
		{
			children.get(i).applyScaleAround(s, this.transform.x,
					this.transform.y);
		}
	}

	public final void scaleInPlace(float s)
	{
		scaleAround(s, this.transform.x, this.transform.y);
	}

	/**
	 * Sizes are scaled first, then positions are moved about the pivot.
	 */
	public final void scaleAround(float s, float x, float y)
	{
		scaleBy(s, s);
		applyScaleAround(s, x, y);
	}

	private void rotateBy(float deg)
	{
		this.transform.rotation += deg;

		for (int i = 0; i < children.size(); i++)
		{
			children.get(i).rotateBy(deg);
		}
	}

	/**
	 * Every descendant gets the same absolute angle, and its own rotation is discarded.
	 */
	public final void setRotation(float rot)
	{
		this.transform.rotation = rot;

		for (int i = 0; i < children.size(); i++)
		{
			children.get(i).setRotation(rot);
		}
	}

	/**
	 * Orbits counter-clockwise (y up). (110,0) about (100,0) by 90 degrees ends near (100,10).
	 * Children then orbit the parent's new position, so the subtree turns rigidly.
	 */
	public final void rotateAround(float deg, float x, float y)
	{
		float ox = this.transform.x;
		float oy = this.transform.y;
		float dx = ox - x;
		float dy = oy - y;
		float a = (float) Math.atan2(dy, dx);
		float d = (float) Math.hypot(dx, dy);
		float nx = FloatMath.cos((float) (a + deg * Math.PI / 180)) * d;
		float ny = FloatMath.sin((float) (a + deg * Math.PI / 180)) * d;
		translate(nx - dx, ny - dy);

		for (int i = 0; i < children.size(); i++)
		{
			children.get(i).rotateAround(deg, this.transform.x,
					this.transform.y);
		}
	}

	public final void rotateAroundBy(float deg, float x, float y)
	{
		rotateBy(deg);
		rotateAround(deg, x, y);
	}

	public final void setColor(float r, float g, float b, float a)
	{
		// Stores colour premultiplied by alpha. (1,0.5,0,0.5) becomes (0.5,0.25,0,0.5). Children
		// get the raw values, so each premultiplies only once.
		if (this.premultiplied)
		{
			this.transform.red = r * a;
			this.transform.green = g * a;
			this.transform.blue = b * a;
			this.transform.alpha = a;
		}
		else
		{
			this.transform.red = r;
			this.transform.green = g;
			this.transform.blue = b;
			this.transform.alpha = a;
		}

		for (int i = 0; i < children.size(); i++)
		{
			children.get(i).setColor(r, g, b, a);
		}
	}

	public final void setTween(ActionSet a)
	{
		this.tween = a;
	}

	public final ActionSet getAnimation()
	{
		return this.tween;
	}

	public final void setFinishListener(Recyclable listener)
	{
		this.finishListener = listener;
	}

	// Listeners

	/**
	 * Set tap listener. Not virtual.
	 */
	public final void setTapListener(Action action)
	{
		this.tapListener = action;
		this.touchable = true;
	}

	/**
	 * Set press listener, called on touch down. Not virtual.
	 */
	public final void setPressListener(Step action)
	{
		this.pressListener = action;
		this.touchable = true;
	}

	/**
	 * Set touch listener, called when a consumed touch ends. Not virtual.
	 */
	public final void setTouchListener(Processor action)
	{
		this.touchListener = action;
		this.touchable = true;
	}

	public final void setBackListener(Condition action)
	{
		this.backListener = action;
	}

	public final void markHandled()
	{
		this.handled = true;
	}

	// Touch Handlers (throw a touch event into the scene graph)
	public final boolean handleTouchDown(TouchInput touchInput)
	{
		// A node that is disabled, not touchable or paused also blocks its children from seeing
		// the touch.
		if (!this.enabled)
		{
			return false;
		}

		// If the node is not touchable or paused, don't process the touch
		if (!this.touchable || paused)
		{
			return false;
		}

		// Recurse over all children in reverse order (to pass touch down to the
		// topmost child first)
		for (int i = this.children.size() - 1; i >= 0; i--)
		{
			// Later children are tried first, so the last child added takes priority.
			if (this.children.get(i).handleTouchDown(touchInput))
			{
				// A child consumed the event, so we're done
				return true;
			}
		}

		float x, y;
		if (multiTouch)
		{
			x = touchInput.getX();
		}
		else
		{
			x = touchInput.getPrimaryX();
		}

		if (multiTouch)
		{
			y = touchInput.getY();
		}
		else
		{
			y = touchInput.getPrimaryY();
		}
		// Test the bounds of the object
		if (x > this.getLeft() && x < this.getRight()
				&& y > this.getBottom() && y < this.getTop())
		{
			// no child has consumed event, so execute our listener if not
			// consumed

			if (!touchConsumed)
			{
				// check masking

				boolean mask = this.transform.blend.mask.isZero()
						|| ((int) x > this.transform.blend.mask.left
								&& (int) x < this.transform.blend.mask.right
								&& (int) y > this.transform.blend.mask.top && (int) y < this.transform.blend.mask.bottom);

				if (mask)
				{
					// Stays set until the pointer leaves the bounds in handleTouchMove or lifts in
					// handleTouchUp.
					this.touchConsumed = true;

					if (pressListener != null)
					{
						pressListener.execute();
					}

					// Without markHandled this returns false, and siblings and ancestors still get
					// the touch.
					return this.handled;
				}
			}
		}
		return false;
	}

	public final boolean handleTouchMove(TouchInput touchInput)
	{
		// If the node is disabled, not touchable or paused, don't process
		// the touch
		if (!this.enabled || !this.touchable || paused)
		{
			return false;
		}

		// Recurse over all children
		for (int i = this.children.size() - 1; i >= 0; i--)
		{
			// Every child gets the move whatever earlier children return.
			this.children.get(i).handleTouchMove(touchInput);
			// Ignore children's return values
		}

		if (multiTouch)
		{
			for (int i = 0; i < touchInput.getPointerCount(); i++)
			{
				// Test the bounds of the object
				float x = touchInput.getPointerX(i);
				float y = touchInput.getPointerY(i);
				if (x > this.getLeft() && x < this.getRight()
						&& y > this.getBottom() && y < this.getTop())
				{
					// apply scroll listener

					if (this.scrollListener != null)
					{
						this.scrollListener.flush(touchInput);
					}

					// Returns while still inside, so touchConsumed stays set.
					return true;
				}
			}
		}
		else
		{
			// Test the bounds of the object
			float x = touchInput.getPrimaryX();
			float y = touchInput.getPrimaryY();
			if (x > this.getLeft() && x < this.getRight()
					&& y > this.getBottom() && y < this.getTop())
			{

				// apply scroll listener

				if (this.scrollListener != null)
				{
					this.scrollListener.flush(touchInput);
				}

				return true;
			}
		}

		// Reached only when no tested pointer is inside. A pressed node that the finger leaves
		// fires touchListener and is released, so a later up gives no tap.
		if (touchConsumed)
		{
			// apply touch listener

			if (this.touchListener != null)
			{
				this.touchListener.process(touchInput);
			}

			this.touchConsumed = false;
		}

		return false;
	}

	public final boolean handleTouchUp(TouchInput touchInput)
	{
		// If the node is disabled, not touchable or paused, don't process
		// the touch
		if (!this.enabled || !this.touchable || paused)
		{
			return false;
		}

		ArrayList<Node> l = this.children.asList();
		for (int i = l.size() - 1; i >= 0; i--)
		{
			l.get(i).handleTouchUp(touchInput);
			// Ignore children's return values
		}

		// Test the bounds of the object
		float x = touchInput.getX();
		float y = touchInput.getY();
		if (x > this.getLeft() && x < this.getRight() && y > this.getBottom()
				&& y < this.getTop())
		{
			// event taken by this object, execute listeners if not forwarded
			if (this.touchConsumed)
			{
				// apply listeners

				if (this.touchListener != null)
				{
					this.touchListener.process(touchInput);
				}

				// tap listener
				if (this.tapListener != null)
				{
					// A tap needs a press on this node and a release inside its bounds.
					this.tapListener.perform();
				}

				this.touchConsumed = false;
			}
		}

		return false;
	}

	public final boolean handleUnhandledTouch(TouchInput touchInput)
	{
		// If the node is disabled, not touchable or paused, don't
		// process
		// the touch
		if (!this.enabled || !this.touchable || paused)
		{
			return false;
		}

		// Recurse over all children in reverse order (to pass touch down
		// to
		// the topmost child first)
		for (int i = this.children.size() - 1; i >= 0; i--)
		{
			if (this.children.get(i).handleUnhandledTouch(touchInput))
			{
				// A child consumed the event, so we're done
				return true;
			}
		}
		// execute fallback function
		if (fallbackListener != null)
		{
			// The fallback's return value decides whether the touch counts as consumed.
			return fallbackListener.accept(touchInput);
		}
		return false;
	}

	public final boolean handleBack()
	{
		// If the node is disabled, don't process the back key
		if (!this.enabled)
		{
			return false;
		}

		// Recurse over all children in reverse order (to pass the back key
		// to the topmost child first)
		for (int i = this.children.size() - 1; i >= 0; i--)
		{
			if (this.children.get(i).handleBack())
			{
				// A child consumed the event, so we're done
				return true;
			}
		}

		if (backListener != null)
		{
			backListener.check();
			// Having a back listener consumes the key, whatever check() does.
			return true;
		}

		return false;
	}

	public final void update()
	{
		if (!this.enabled)
		{
			return;
		}

		if (!this.paused)
		{
			// update with velocity
			if (!this.velocity.isZero())
			{
				// Velocity is applied before acceleration, so a change shows up one frame later.
				// With v 0 and a 1, the node moves 0, then 1, then 2.
				translate(this.velocity.x, this.velocity.y);
			}

			// update with acceleration
			if (!this.acceleration.isZero())
			{
				this.velocity.x = this.acceleration.x + this.velocity.x;
				this.velocity.y = this.acceleration.y + this.velocity.y;
			}

			// advance the tween, drop it once it has finished
			if (this.tween != null)
			{
				if (this.tween.update(this))
				{
					this.tween = null;
					if (this.finishListener != null)
					{
						// The finish listener runs once per finished tween and is then cleared.
						this.finishListener.recycle();
						this.finishListener = null;
					}
				}
			}

			// run the update callback
			if (this.callback != null)
			{
				this.callback.update();
			}
		}
		// onUpdate() is called even while paused
		onUpdate();

		// Visit all children
		ArrayList<Node> o = this.children.asList();
		for (int i = 0; i < o.size(); i++)
		{
			o.get(i).update();
		}
	}
}
