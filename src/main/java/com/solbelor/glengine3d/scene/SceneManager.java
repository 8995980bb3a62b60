/*
 * A lazily created singleton that keeps scenes in the order they were added. Each drawFrame clears
 * colour and depth. For each visible 2D or 3D scene it passes on the last sensor event, updates
 * the scene and runs GL setup when the scene type changes; it then runs pending tasks and draws
 * every visible scene. Touches go to every visible scene from the newest down, and keys stop at
 * the first scene that handles them.
 */
package com.solbelor.glengine3d.scene;

import android.hardware.SensorEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solbelor.glengine3d.gl.batch.RenderQueue;
import com.solbelor.glengine3d.logging.Logger;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the scenes of the game and dispatches frames, touches, keys and
 * sensor events to the visible ones.
 */
public final class SceneManager
{
	private boolean is3DSetup;
	private boolean is2DSetup;
	private float red;
	private float green;
	private float blue;
	private float alpha;
	private boolean backgroundDirty;
	private SensorEvent lastSensor = null;
	private boolean dispatching = false;
	private ArrayList<Scene> scenes;
	private ArrayList<Runnable> pendingTasks;
	private static SceneManager _instance;
	
	public static SceneManager getInstance()
	{
		if (_instance == null)
		{
			create();
		}

		return _instance;
	}
	
	public static void create()
	{
		if(_instance == null)
		{
		_instance = new SceneManager();
		}
	}

	public static void destroy()
	{
		if (_instance != null)
		{
			// Only the reference is dropped; the next getInstance builds a new manager with no
			// scenes.
			_instance = null;
		}
	}
	public final void invalidate()
	{
		is3DSetup = false;
		is2DSetup = false;
		backgroundDirty = true;
	}
	
	private SceneManager()
	{
		is3DSetup = false;
		is2DSetup = false;
		scenes = new ArrayList<Scene>();
		lastSensor = null;
		dispatching = false;
		setBackground(1.0f, 1.0f, 1.0f);
		pendingTasks = new ArrayList<Runnable>();
	}

	/**
	 * Creates a 2D scene with the given name and adds it on top of the others.
	 */

	public final Scene2D createScene(String name)
	{
		Scene2D sc = new Scene2D();
		sc.setName(name);
		scenes.add(sc);

		return sc;
	}

	public final void onSensorChanged(SensorEvent event)
	{
		if (!dispatching)
		{
			// Events arriving during drawFrame are dropped. The stored event is never cleared, so
			// it is passed again every frame until it is replaced.
			lastSensor = event;
		}
	}

	public final void drawFrame(GL10 gl)
	{
		// glClearColor is issued only when the colour has changed or after invalidate.
		if (backgroundDirty)
		{
			gl.glClearColor(red, green, blue, alpha);
			backgroundDirty = false;
		}

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		dispatching = true;

		for (int i = 0; i < scenes.size(); ++i)
		{
			Scene sc = scenes.get(i);

			if (!sc.isVisible())
				continue;

			// A plain Scene of neither type is drawn without sensor, update or setup calls.
			if (sc instanceof Scene3D)
			{
				if (lastSensor != null)
					sc.onSensorChanged(lastSensor);

				sc.update();

				// The two flags exclude each other: with scenes [3D, 2D], every frame sets up
				// both, while two 2D scenes in a row share one setup.
				if (!is3DSetup)
				{
					sc.setup(gl);
					is3DSetup = true;
					is2DSetup = false;
				}
			}

			if (sc instanceof Scene2D)
			{
				if (lastSensor != null)
					sc.onSensorChanged(lastSensor);

				sc.update();

				if (!is2DSetup)
				{
					sc.setup(gl);
					is2DSetup = true;
					is3DSetup = false;
				}
			}
			// Queued tasks run and are cleared before the first visible scene draws, under the
			// list's lock.
			synchronized (pendingTasks)
			{
				for (int j = 0; j < pendingTasks.size(); j++)
				{
					pendingTasks.get(j).run();
				}
				pendingTasks.clear();
			}
			sc.draw(gl);

			RenderQueue.getInstance().clearDirty();
		}

		dispatching = false;
	}

	public final void setBackground(float r, float g, float b)
	{
		Logger.debug("set background" + Float.toString(r) + ":"
				+ Float.toString(g) + ":" + Float.toString(b) + ":"
				+ Float.toString(1.0f));
		red = r;
		green = g;
		blue = b;
		alpha = 1.0f;
		backgroundDirty = true;
	}

	public final void onTouch(MotionEvent event)
	{
		for (int i = scenes.size() - 1; i >= 0; i--)
		{
			Scene sc = scenes.get(i);
			if (!sc.isVisible())
			{
				continue;
			}
			sc.onTouch(event);
		}
	}

	public final boolean onKey(KeyEvent event)
	{
		for (int i = scenes.size() - 1; i >= 0; i--)
		{
			Scene sc = scenes.get(i);
			if (!sc.isVisible())
			{
				continue;
			}

			if (sc.onKey(event))
				return true;
		}

		return false;
	}
}
