/*
 * Builds the title screen on a layer under the camera's root: backdrop, title, figure, play
 * button, more-game button and a HeadRenderer holding the music and effects toggles. The layer
 * starts hidden and show reveals it. Play disables the layer and sends logic event 20 with 0 to
 * the game manager.
 */
package com.solbelor.appleshooter.screen;

import com.solbelor.appleshooter.core.GameManager;
import com.solbelor.appleshooter.moregame.MoreGameLogger;
import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.appleshooter.ui.HeadRenderer;
import com.solbelor.device.StoreConfig;
import com.solbelor.glengine3d.callback.task.Action;
import com.solbelor.glengine3d.camera.Camera2D;
import com.solbelor.glengine3d.factory.WidgetFactory;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.animation.FixedFrameSprite;

public final class SoundManager {
	private FixedFrameSprite background;
	private FixedFrameSprite title;
	private FixedFrameSprite man;

	private Camera2D camera;

	private FixedFrameSprite playButton;
	private FixedFrameSprite moreGameButton;

	private HeadRenderer soundToggle;

	private Group layer;

	public SoundManager(Camera2D aCamera) {
		camera = aCamera;

		layer = camera.getRoot().createChild();

		// background
		background = layer.addSprite(SpriteCache.getSprite("mb"));
		background.setPosition(427, 240);
		// Same centre and stretch as the score panel's backdrop, 8.6 wide and 5 tall.
		background.scaleBy(8.6f, 5);

		// logo
		title = layer.addSprite(SpriteCache.getSprite("title"));
		title.setBottomLeft(81, 185);

		// man
		man = layer.addSprite(SpriteCache.getSprite("man"));
		man.setBottomLeft(0, 0);

		// play button
		playButton = WidgetFactory.create(SpriteCache.getSprite("play"),
				SpriteCache.getSprite("play"), new Action() {
					@Override
					public void perform() {
						// The title layer is disabled before the start event is sent, so the game
						// starts with this screen off.
						layer.setEnabled(false);
						GameManager.getInstance().dispatchLogicEvent(
                                20, 0);
					}
				});
		layer.addChild(playButton);
		playButton.setBottomLeft(358, 74);
		playButton.markHandled();

		// more game
		moreGameButton = WidgetFactory.create(
				SpriteCache.getSprite("more_game"),
				SpriteCache.getSprite("more_game"), new Action() {
					@Override
					public void perform() {
						MoreGameLogger.instance.logMoreGame();
					}
				});
		layer.addChild(moreGameButton);
		moreGameButton.setBottomLeft(659, 0);
		
		// When isAmazonStore reports true the more-game button stays disabled.
		if (StoreConfig.isAmazonStore()) {
			moreGameButton.setEnabled(false);
		}

		layer.setEnabled(false);

		// HeadRenderer adds its own child group under this layer and keeps it hidden until refresh
		// is called.
		soundToggle = new HeadRenderer(layer);
	}

	public void show() {
		layer.setEnabled(true);

		// Resyncs the toggles with the current flags, which may differ from those seen when the
		// constructor ran, and reveals their group.
		soundToggle.refresh();
	}

}
