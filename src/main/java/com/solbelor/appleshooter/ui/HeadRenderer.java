/*
 * Shows two toggle pairs, the upper for background music driven by SoundLoader and the lower for
 * effects driven by SoundPlayer. In each pair the on and off buttons share one spot, and exactly
 * one is enabled at a time. A tap flips the static enabled flag and swaps the buttons; the music
 * pair also starts or pauses the track. Nothing is saved here, so the save methods must persist
 * the flags. The constructor and refresh both set the buttons from the flags.
 */
package com.solbelor.appleshooter.ui;

import com.solbelor.appleshooter.audio.SoundLoader;
import com.solbelor.appleshooter.audio.SoundPlayer;
import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.glengine3d.callback.task.Action;
import com.solbelor.glengine3d.factory.WidgetFactory;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.animation.FixedFrameSprite;

public final class HeadRenderer {

	private Group layer;
	
	private FixedFrameSprite voiceOffButton;
	private FixedFrameSprite voiceOnButton;
	private FixedFrameSprite soundOnButton;
	private FixedFrameSprite soundOffButton;
	
	public HeadRenderer(Group group) {
		layer = group.createChild();
		
		voiceOffButton = WidgetFactory.create(
				SpriteCache.getSprite("voice_off"),
				SpriteCache.getSprite("voice_off"), new Action() {
					@Override
					public void perform() {
						// The flag is set before play because play does nothing while it is false.
						SoundLoader.enabled = true;
						voiceOffButton.setEnabled(false);
						voiceOnButton.setEnabled(true);
						
						SoundLoader.play();
					}
				});
		layer.addChild(voiceOffButton);
		voiceOffButton.setBottomLeft(0, 334);
		voiceOffButton.markHandled();
		// Both off buttons start disabled here; the flag checks below then choose the real state.
		voiceOffButton.setEnabled(false);

		voiceOnButton = WidgetFactory.create(
				SpriteCache.getSprite("voice_on"),
				SpriteCache.getSprite("voice_on"), new Action() {
					@Override
					public void perform() {
						// pause ignores the flag, but clearing it keeps later play calls silent.
						SoundLoader.enabled = false;
						voiceOffButton.setEnabled(true);
						voiceOnButton.setEnabled(false);
						
						SoundLoader.pause();
					}
				});
		layer.addChild(voiceOnButton);
		voiceOnButton.setBottomLeft(0, 334);
		voiceOnButton.markHandled();
		
		soundOffButton = WidgetFactory.create(
				SpriteCache.getSprite("sound_off"),
				SpriteCache.getSprite("sound_off"), new Action() {
					@Override
					public void perform() {
						// Only the flag changes; playSound checks it on each call, so nothing else
						// needs starting.
						SoundPlayer.enabled = true;
						soundOffButton.setEnabled(false);
						soundOnButton.setEnabled(true);
					}
				});
		layer.addChild(soundOffButton);
		soundOffButton.setBottomLeft(0, 275);
		soundOffButton.markHandled();
		soundOffButton.setEnabled(false);

		soundOnButton = WidgetFactory.create(
				SpriteCache.getSprite("sound_on"),
				SpriteCache.getSprite("sound_on"), new Action() {
					@Override
					public void perform() {
						SoundPlayer.enabled = false;
						soundOffButton.setEnabled(true);
						soundOnButton.setEnabled(false);
					}
				});
		layer.addChild(soundOnButton);
		soundOnButton.setBottomLeft(0, 275);
		soundOnButton.markHandled();
		
		// Matches the buttons to the flags as they stand now; init reloads them from preferences.
		if (SoundLoader.enabled) {
			voiceOnButton.setEnabled(true);
			voiceOffButton.setEnabled(false);
		} else {
			voiceOnButton.setEnabled(false);
			voiceOffButton.setEnabled(true);
		}
		
		if (SoundPlayer.enabled) {
			soundOnButton.setEnabled(true);
			soundOffButton.setEnabled(false);
		} else {
			soundOnButton.setEnabled(false);
			soundOffButton.setEnabled(true);
		}

		// Hidden until refresh.
		layer.setEnabled(false);
	}
	
	public void refresh() {
		// refresh reveals the layer and repeats the constructor's sync, since either flag may have
		// changed after construction.
		if (!layer.isEnabled())
			layer.setEnabled(true);
		
		if (SoundLoader.enabled) {
			voiceOnButton.setEnabled(true);
			voiceOffButton.setEnabled(false);
		} else {
			voiceOnButton.setEnabled(false);
			voiceOffButton.setEnabled(true);
		}
		
		if (SoundPlayer.enabled) {
			soundOnButton.setEnabled(true);
			soundOffButton.setEnabled(false);
		} else {
			soundOnButton.setEnabled(false);
			soundOffButton.setEnabled(true);
		}
	}
}
