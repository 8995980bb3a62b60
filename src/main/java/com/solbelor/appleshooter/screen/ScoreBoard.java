/*
 * Builds the end-of-round panel on its own layer under the camera's root, hidden until setState is
 * called. setState picks one of three outcomes and shows the matching heading and single action
 * button. All three headings share one position and all three action buttons share one corner, so
 * only the enabled one is seen. Each action button sends logic event 21 to the game manager, with
 * 0 for miss, -1 for replay and 1 for next. setState also shows the TV ad, and hide removes both
 * the ad and the panel.
 */
package com.solbelor.appleshooter.screen;

import com.solbelor.appleshooter.tvad.TvAdManager;
import com.solbelor.appleshooter.core.GameManager;
import com.solbelor.appleshooter.moregame.MoreGameLogger;
import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.device.StoreConfig;
import com.solbelor.glengine3d.callback.task.Action;
import com.solbelor.glengine3d.camera.Camera2D;
import com.solbelor.glengine3d.factory.WidgetFactory;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.animation.FixedFrameSprite;

public final class ScoreBoard {
	private FixedFrameSprite background;

	private Camera2D camera;

	private FixedFrameSprite missButton;
	private FixedFrameSprite replayButton;
	private FixedFrameSprite nextButton;

	private FixedFrameSprite gameOverText;
	private FixedFrameSprite missText;
	private FixedFrameSprite successText;
	private FixedFrameSprite moreButton;

	private Group layer;

	private int state;

	public ScoreBoard(Camera2D aCamera) {
		camera = aCamera;

		layer = camera.getRoot().createChild();

		// background
		background = WidgetFactory.create(SpriteCache.getSprite("mb"),
				SpriteCache.getSprite("mb"), new Action() {
					@Override
					public void perform() {
					}
				});
		layer.addChild(background);
		background.setPosition(427, 240);
		// Stretched 8.6 times wide and 5 times tall around its centre at 427,240.
		background.scaleBy(8.6f, 5);
		background.markHandled();

		// miss widget
		missButton = WidgetFactory.create(SpriteCache.getSprite("miss_b"),
				SpriteCache.getSprite("miss_b"), new Action() {
					@Override
					public void perform() {
						GameManager.getInstance().dispatchLogicEvent(
                                21, 0);
					}
				});
		layer.addChild(missButton);
		// Miss, replay and next all use bottom-left 320,177; setState enables only one of them.
		missButton.setBottomLeft(320, 177);
		missButton.markHandled();

		// replay widget
		replayButton = WidgetFactory.create(SpriteCache.getSprite("replay"),
				SpriteCache.getSprite("replay"), new Action() {
					@Override
					public void perform() {
						GameManager.getInstance().dispatchLogicEvent(
                                21, -1);
					}
				});
		layer.addChild(replayButton);
		replayButton.setBottomLeft(320, 177);
		replayButton.markHandled();

		// nextButton
		nextButton = WidgetFactory.create(SpriteCache.getSprite("next"),
				SpriteCache.getSprite("next"), new Action() {
					@Override
					public void perform() {
						GameManager.getInstance().dispatchLogicEvent(
                                21, 1);
					}
				});
		layer.addChild(nextButton);
		nextButton.setBottomLeft(320, 177);
		nextButton.markHandled();

		// more
		moreButton = WidgetFactory.create(SpriteCache.getSprite("more"),
				SpriteCache.getSprite("more"), new Action() {
					@Override
					public void perform() {
						MoreGameLogger.instance.logMoreGame();
					}
				});
		layer.addChild(moreButton);
		moreButton.setBottomLeft(329, 82);
		moreButton.markHandled();
		
		// When isAmazonStore reports true the more button is disabled here, and setState never
		// enables it again.
		if (StoreConfig.isAmazonStore()) {
			moreButton.setEnabled(false);
		}

		// game over text
		gameOverText = layer.addSprite(SpriteCache.getSprite("game_over"));
		// Game over, miss and success headings share this spot; setState shows exactly one.
		gameOverText.setPosition(454.5f, 365.5f);

		// miss Text
		missText = layer.addSprite(SpriteCache.getSprite("miss"));
		missText.setPosition(454.5f, 365.5f);

		// success text
		successText = layer.addSprite(SpriteCache.getSprite("success"));
		successText.setPosition(454.5f, 365.5f);

		state = 0;

		// The whole panel starts hidden; setState is what first reveals it.
		layer.setEnabled(false);
	}

	// 1: success, -1: game over, otherwise: miss
	public void setState(int aState) {
		state = aState;

		layer.setEnabled(true);

		// Success shows the success heading and only the next button.
		if (state == 1) {
			gameOverText.setEnabled(false);
			missText.setEnabled(false);
			successText.setEnabled(true);

			replayButton.setEnabled(false);
			missButton.setEnabled(false);
			nextButton.setEnabled(true);

			// Only on a success at level 4 does the activity's milestone hook also run.
			if (GameManager.getInstance().gameLogic.getLevel() == 4) {
				GameManager.getInstance().getActivity().onLevelMilestone();
			}

		} else if (state == -1) {
			// Game over shows only the replay button, which restarts through event 21 with -1.
			gameOverText.setEnabled(true);
			missText.setEnabled(false);
			successText.setEnabled(false);

			replayButton.setEnabled(true);
			missButton.setEnabled(false);
			nextButton.setEnabled(false);
		} else {
			// Any other value, 0 included, counts as a miss.
			gameOverText.setEnabled(false);
			missText.setEnabled(true);
			successText.setEnabled(false);

			replayButton.setEnabled(false);
			missButton.setEnabled(true);
			nextButton.setEnabled(false);
		}

		// Shown for every outcome; hide is the matching call that removes it.
		TvAdManager.show();
	}
	
	public void hide() {
		TvAdManager.hide();
		layer.setEnabled(false);
	}

}
