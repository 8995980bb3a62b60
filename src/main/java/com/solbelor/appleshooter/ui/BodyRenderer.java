/*
 * Shows the current score and a distance derived from it, both drawn from number glyph sprites, on
 * a layer hidden until the first setScore. The distance is score times 5 plus 15 metres, so a
 * score of 3 reads 30m.
 */
package com.solbelor.appleshooter.ui;

import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.animation.FixedFrameSprite;
import com.solbelor.glengine3d.display.TextLabel;

public final class BodyRenderer {
	private FixedFrameSprite scoreIcon;

	private TextLabel scoreText;
	private TextLabel distanceText;

	private int score;
	private Group layer;

	public BodyRenderer(Group group) {
		layer = group.createChild();
		
		scoreIcon = layer.addSprite(SpriteCache.getSprite("score"));
		scoreIcon.setBottomLeft(263, 6);

		// Starts at 1, so the hidden defaults read 1 and 20m.
		score = 1;
		// The glyph set covers only the digits and m, so any text set on these labels must use
		// only those characters.
		scoreText = new TextLabel(SpriteCache.getNumberSprites(), "0123456789m");

		layer.addChild(scoreText);
		scoreText.setText("1");
		scoreText.setBottomLeft(361, 49);
		scoreText.setLeftAlign();

		distanceText = new TextLabel(SpriteCache.getNumberSprites(),
				"0123456789m");

		layer.addChild(distanceText);
		distanceText.setText((score * 5 + 15) + "m");
		distanceText.setBottomLeft(361, 19);
		distanceText.setLeftAlign();

		layer.setEnabled(false);
	}

	public void setScore(int value) {
		score = value;
		scoreText.setText(score + "");
		distanceText.setText((score * 5 + 15) + "m");

		// The first setScore call reveals the layer; later calls leave it on.
		if (!layer.isEnabled())
			layer.setEnabled(true);
	}
}
