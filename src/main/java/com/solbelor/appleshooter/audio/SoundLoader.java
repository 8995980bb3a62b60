/*
 * Keeps one looping background music track in static state and turns it on or off. init must run
 * first: it sets the context, builds the player once and loads the saved on/off flag. play and
 * pause act on that player, and save writes the flag back under its own key.
 */
package com.solbelor.appleshooter.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.solbelor.appleshooter.R;
import com.solbelor.bannerad.storage.Preferences;

public final class SoundLoader {
	private static Context context;
	private static MediaPlayer player = null;
	private static String prefKey = "BG_ON";
	public static boolean enabled = true;
	
	public static void init(Context c){
		context = c;
		try{
			if(player == null){
				// Built only while player is null, so repeated init calls reuse the same track; a
				// failure here is printed and play and pause then skip a null player.
				player = MediaPlayer.create(context, R.raw.bg);
				player.setLooping(true);
				player.setVolume(0.7f, 0.7f);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		enabled = Preferences.getBoolean(context, prefKey, true);
	}
	
	public static void save(){
		if(context != null){
			Preferences.putBoolean(context, prefKey, enabled);
		}
	}
	
	public static void play(){
		try{
			if(enabled && player != null){
				player.start();
			}
		}catch (IllegalStateException e){
			e.printStackTrace();
		}
	}
	
	public static void pause(){
		try{
			if(player != null && player.isPlaying()){
				player.pause();
			}
		}catch (IllegalStateException e){
			e.printStackTrace();
		}
	}
}
