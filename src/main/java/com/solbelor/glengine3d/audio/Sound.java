/*
 * Wraps a MediaPlayer with a numeric state: pause sets 2 while playing; resume restarts it and
 * sets 1 only from 2.
 */
package com.solbelor.glengine3d.audio;

import android.media.MediaPlayer;

public final class Sound
{
	protected int state;

	private MediaPlayer player;


	public final int getState()
	{
		return state;
	}

	public final void resume()
	{
		if (state == 2)
		{
			player.start();
			state = 1;
		}
	}

	public final void pause()
	{
		if (player.isPlaying())
		{
			player.pause();
			state = 2;
		}
	}

	public final void release()
	{
		if (player != null)
		{
			player.release();
			// A second release then does nothing.
			player = null;
		}
	}
}
