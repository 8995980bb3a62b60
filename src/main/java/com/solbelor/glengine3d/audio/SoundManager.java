/*
 * Keeps one shared manager, made by create and discarded by release, holding a list of Sound
 * objects and a SoundPool of up to ten streams on the music stream. pauseAll and resumeAll work as
 * a pair through pausedSounds.
 */
package com.solbelor.glengine3d.audio;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;

public final class SoundManager
{
	protected boolean enabled = true;

	protected boolean muted = false;

	private ArrayList<Sound> sounds = new ArrayList<Sound>();
	private ArrayList<Sound> pausedSounds = new ArrayList<Sound>();
	// 10 streams on the music stream type
	protected SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);


	public final void pauseAll()
	{
		for (int i = 0; i < sounds.size(); i++)
		{
			Sound s = sounds.get(i);
			// Sounds already in state 2 are not recorded, so resumeAll leaves them paused.
			if (s.getState() == 1)
			{
				s.pause();
				pausedSounds.add(s);
			}
		}
	}

	public final void resumeAll()
	{
		for (int i = 0; i < pausedSounds.size(); i++)
		{
			pausedSounds.get(i).resume();
		}

		pausedSounds.clear();
	}

	private void releaseResources()
	{
		if (soundPool != null)
		{
			soundPool.release();
			soundPool = null;
		}

		if (sounds != null)
		{
			while (sounds.size() > 0)
			{
				sounds.remove(0).release();
			}

			sounds = null;
		}
	}

	private static SoundManager instance;

	public static void release()
	{
		if (instance != null)
		{
			instance.releaseResources();
			// getInstance then returns null until create runs again.
			instance = null;
		}
	}

	public static void create()
	{
		if (instance == null)
		{
			instance = new SoundManager();
		}
	}

	public static SoundManager getInstance()
	{
		return instance;
	}
}
