/*
 * Loads nineteen short sound effects into one SoundPool and plays them by a numeric code. init
 * does the loading only on the first call, guarded by context still being null, and maps each code
 * from 1 to 19 to the id the pool returns. It also reads the saved on/off flag, which playSound
 * checks before each sound and save writes back. playSound looks up the code, reads the music
 * stream's current level and plays at that level.
 */
package com.solbelor.appleshooter.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.solbelor.appleshooter.R;
import com.solbelor.bannerad.storage.Preferences;

import java.util.HashMap;

public final class SoundPlayer {
	private static Context context;

	private static SoundPool soundPool;
	private static HashMap<Integer, Integer> soundIds;
	private static int volume;
	private static String prefKey = "SOUND_ON";
	public static boolean enabled = true;
	
	private static int loadedCount;

	public static void init(Context c) {
		try {
			if (context == null) {
				context = c;
				loadedCount = 0;
				// At most 16 sounds play at once, all on the music stream; the last argument is
				// the sample-rate conversion quality.
				soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 100);
				soundIds = new HashMap<Integer, Integer>();

				AudioManager mgr = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);
				volume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);

				loadSound(R.raw.snd0001, 1);
				loadSound(R.raw.snd0002, 2);
				loadSound(R.raw.snd0003, 3);
				loadSound(R.raw.snd0004, 4);
				loadSound(R.raw.snd0005, 5);
				loadSound(R.raw.snd0006, 6);
				loadSound(R.raw.snd0007, 7);
				loadSound(R.raw.snd0008, 8);
				loadSound(R.raw.snd0009, 9);
				loadSound(R.raw.snd0010, 10);
				loadSound(R.raw.snd0011, 11);
				loadSound(R.raw.snd0012, 12);
				loadSound(R.raw.snd0013, 13);
				loadSound(R.raw.snd0014, 14);
				loadSound(R.raw.snd0015, 15);
				loadSound(R.raw.snd0016, 16);
				loadSound(R.raw.snd0017, 17);
				loadSound(R.raw.snd0018, 18);
				loadSound(R.raw.snd0019, 19);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs on every init call, not just the first, so the flag is reloaded from preferences
		// each time.
		enabled = Preferences.getBoolean(context, prefKey, true);
	}
	
	public static void save(){
		if(context != null){
			Preferences.putBoolean(context, prefKey, enabled);
		}
	}

	private static void loadSound(int resId, int code) {
		// The code doubles as the load priority; load works asynchronously, so loadedCount counts
		// requested loads, not finished ones.
		soundIds.put(code, soundPool.load(context, resId, code));
		loadedCount ++;
	}
	
	public static int getLoadedCount(){
		return loadedCount;
	}

	public static void playSound(int code) {
		if (enabled && soundPool != null) {
			try {
				// An unknown code makes get return null, and unboxing it throws, which the catch
				// below prints, so no sound plays.
				int soundId = soundIds.get(code);
				// the stream's level now, as the 0..1 share of its maximum that play() takes
				AudioManager mgr = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);
				volume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Example: level 5 of a maximum 15 gives 0.333 for both left and right.
				float share = (float) volume / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Priority 1, no looping (0) and normal playback rate 1.0.
				soundPool.play(soundId, share, share, 1, 0, 1.0f);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
