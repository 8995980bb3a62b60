/*
 * A 2D scene with a ui Group and a Camera2D whose root Group forms a second layer. Touches reach
 * the camera root first with the raw input. Only when the latest down event there was not consumed
 * is the input transformed by the camera and offered to ui. draw flushes the back part of the
 * RenderQueue under the camera transform and the front part after popping it.
 */
package com.solbelor.glengine3d.scene;

import android.hardware.SensorEvent;
import android.opengl.GLU;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.physics.box2d.World;
import com.solbelor.glengine3d.gl.batch.RenderQueue;
import com.solbelor.glengine3d.camera.Camera2D;
import com.solbelor.glengine3d.input.MultiTouchInput;
import com.solbelor.glengine3d.input.SingleTouchInput;
import com.solbelor.glengine3d.input.TouchInput;
import com.solbelor.glengine3d.physics.PhysicsWorld;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.screen.ScreenInfo;

import javax.microedition.khronos.opengles.GL10;

public final class Scene2D extends Scene
{
	public final Group ui;
	private Camera2D camera;
	private TouchInput input;
	private boolean consumed;
	private boolean handled = false;
	public static boolean exclusiveTouch = true;

	public Scene2D()
	{
		ui = new Group();
		// Multi-touch input is picked only when ScreenInfo.npotSupported is true.
		if(ScreenInfo.npotSupported)
		{
			input = new MultiTouchInput();
		}else{
			input = new SingleTouchInput();
		}
		camera = new Camera2D();
	}

	@Override
	public final void update()
	{
		ui.update();
		// The camera root's update runs between two toggleOption calls on the shared RenderQueue.
		RenderQueue.getInstance().toggleOption();
		camera.update();
		RenderQueue.getInstance().toggleOption();

		if (PhysicsWorld.world != null)
		{
			final World world = PhysicsWorld.world;

			world.a();
			world.b();
		}
	}

	@Override
	public final void draw(GL10 gl)
	{
		camera.apply(gl);

		RenderQueue.getInstance().flushBack(gl);

		// undo the transform pushed by the camera
		gl.glPopMatrix();

		RenderQueue.getInstance().flushFront(gl);
		RenderQueue.getInstance().reset();
	}

	@Override
	public final void onSensorChanged(SensorEvent event)
	{

	}

	@Override
	public final void onTouch(MotionEvent event)
	{

		input.onMotionEvent(event);
		final TouchInput i = input;
		switch (i.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:

				// consumed changes only on down events, so the up and move events of a gesture
				// follow what its down event decided.
				consumed = camera.getRoot().handleTouchDown(i);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				camera.getRoot().handleTouchUp(i);
				break;
			case MotionEvent.ACTION_MOVE:
				camera.getRoot().handleTouchMove(i);
				break;
		}

		if (!consumed)
			camera.getRoot().handleUnhandledTouch(i);

		if (!consumed)
		{
			i.applyTransform(camera);

			switch (i.getAction())
			{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
				{
					if (ui.handleTouchDown(i))
					{
						handled = true;
					}
					else
					{
						handled = false;
					}

					break;
				}

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				{
					ui.handleTouchUp(i);
					break;
				}

				case MotionEvent.ACTION_MOVE:
				{
					ui.handleTouchMove(i);
					break;
				}
			}

			// A handled down event blocks the ui's unhandled-touch pass only while exclusiveTouch
			// is true.
			if (!handled || !exclusiveTouch)
				ui.handleUnhandledTouch(i);
		}
	}
	
	@Override
	public final boolean onKey(KeyEvent event)
	{
		// Only the back key is passed on, and only ui gets a chance to handle it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& ui.handleBack())
		{
			return true;
		}

		return false;
	}

	@Override
	public final void setup(GL10 gl)
	{
		float w = ScreenInfo.screenWidth;
		float h = ScreenInfo.screenHeight;

		if (h == 0)
			h = 1;

		gl.glViewport(0, 0, (int) w, (int) h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		// Maps the design size onto the whole viewport: with an 800x480 design on a 1600x960
		// screen, each design unit covers two pixels.
		GLU.gluOrtho2D(gl, 0, ScreenInfo.designWidth, 0,
				ScreenInfo.designHeight);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glShadeModel(GL10.GL_FLAT);

		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_DITHER);
		// With depth testing off, overlap depends only on drawing order; blending uses source
		// alpha.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_MULTISAMPLE);
		gl.glEnable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_FOG);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public final Group getUi()
	{
		return ui.createChild();
	}

	public final Camera2D getCamera()
	{
		return camera;
	}
}
