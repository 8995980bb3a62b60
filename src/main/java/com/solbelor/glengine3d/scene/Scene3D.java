/*
 * A perspective scene: setup enables depth testing and builds a gluPerspective projection from the
 * screen aspect ratio. draw applies fog if enabled, then the Camera, then has the Container draw
 * into a DrawQueue. Touches and sensor events are forwarded to the Container, and update calls its
 * refresh.
 */
package com.solbelor.glengine3d.scene;

import android.hardware.SensorEvent;
import android.opengl.GLU;
import android.view.MotionEvent;

import com.solbelor.glengine3d.animation.EffectSprite;
import com.solbelor.glengine3d.camera.Camera;
import com.solbelor.glengine3d.input.SingleTouchInput;
import com.solbelor.glengine3d.input.TouchInput;
import com.solbelor.glengine3d.scenegraph.Container;
import com.solbelor.glengine3d.screen.ScreenInfo;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * A scene drawn with a perspective camera.
 */
public final class Scene3D extends Scene
{
	

	/**
	 * Collects blended items during a frame and draws them after the rest
	 * with depth writes disabled.
	 */
	public static final class DrawQueue
	{
		private HashMap<EffectSprite, Float> depths;
		private Camera camera;
		public GL10 gl;
		private ArrayList<EffectSprite> items;

		public DrawQueue(Camera camera)
		{
			items = new ArrayList<EffectSprite>();
			depths = new HashMap<EffectSprite, Float>();
			this.camera = camera;
		}

		/**
		 * begin must come before flush in each frame, since it sets the GL that flush uses and
		 * empties the previous frame's items.
		 */
		public final void begin(GL10 gl)
		{
			this.gl = gl;
			items.clear();
			depths.clear();
		}

		public final void add(EffectSprite item)
		{
			items.add(item);
		}

		public final void flush()
		{
			gl.glEnable(GL10.GL_BLEND);
			gl.glDepthMask(false);
			// GL_ONE as the source factor is premultiplied-alpha blending, so item colours are
			// expected to be already scaled by alpha.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

			for (int i = 0; i < items.size(); i++)
			{
				EffectSprite item = items.get(i);
				item.drawGl(gl);
			}

			// Restores the state setup leaves, blending off and depth writes on, for later opaque
			// drawing.
			gl.glDisable(GL10.GL_BLEND);
			gl.glDepthMask(true);
		}
	}

	private int fogMode;
	private float fogDensity;
	private int fogHint;
	private float fogStart;
	private float fogEnd;

	private boolean fogEnabled;
	private float fov;
	private float nearPlane;
	private float farPlane;

	private TouchInput input;
	private Camera camera;

	private DrawQueue renderQueue;	
	private float[] fogColor = new float[4];
	private Container touchManager;

	public Scene3D()
	{
		camera = new Camera();
		camera.setHeight(100.0f);
		// The eye ends at (0, 0, 100) looking toward (0, 0.707, 99.29), forward along +y and down
		// at 45 degrees.
		camera.rotate();

		input = new SingleTouchInput();
		touchManager = new Container();

		renderQueue = new DrawQueue(camera);
		fov = 45.0f;
		nearPlane = 10.0f;
		farPlane = 1000.0f;
		fogEnabled = false;
	}

	@Override
	public final void draw(GL10 gl)
	{
		if (fogEnabled)
		{
			gl.glEnable(GL10.GL_FOG);
			gl.glFogx(GL10.GL_FOG_MODE, fogMode);
			gl.glFogfv(GL10.GL_FOG_COLOR, fogColor, 0);
			gl.glFogf(GL10.GL_FOG_DENSITY, fogDensity);
			gl.glHint(GL10.GL_FOG_HINT, fogHint);
			gl.glFogf(GL10.GL_FOG_START, fogStart);
			gl.glFogf(GL10.GL_FOG_END, fogEnd);
		}
		else
		{
			// Disabled explicitly so no fog setting left in the shared GL context carries into
			// this scene.
			gl.glDisable(GL10.GL_FOG);
		}
		
		// Push and pop keep the camera's look-at transform from staying on the modelview matrix
		// after this scene.
		gl.glPushMatrix();
		camera.apply(gl);
		renderQueue.begin(gl);
		touchManager.draw(renderQueue);
		renderQueue.flush();
		gl.glPopMatrix();
		
		EffectSprite.drawCount = 0;
	}

	@Override
	public final void update()
	{
		touchManager.refresh();
	}

	@Override
	public final void onTouch(MotionEvent event)
	{
		input.onMotionEvent(event);
		touchManager.handleTouchDown(input);
	}

	@Override
	public final void onSensorChanged(SensorEvent event)
	{
		touchManager.onSensorChanged(event);
	}

	@Override
	public final void setup(GL10 gl)
	{
		gl.glClearDepthf(1.0F);
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_LIGHT0);
		gl.glDisable(GL10.GL_DITHER);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearDepthf(1.0F);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		// LEQUAL lets a fragment at exactly the stored depth pass; the depth buffer is cleared to
		// 1.0, the farthest value.
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glDisable(GL10.GL_NORMALIZE);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glFrontFace(GL10.GL_CCW);
		gl.glCullFace(GL10.GL_BACK);

		float w = ScreenInfo.screenWidth;
		float h = ScreenInfo.screenHeight;

		// A zero height would divide by zero in w / h; at 1280x720 the aspect ratio is about 1.78.
		if (h == 0)
			h = 1;

		gl.glViewport(0, 0, (int) w, (int) h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		GLU.gluPerspective(gl, fov, w / h, nearPlane, farPlane);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
}
