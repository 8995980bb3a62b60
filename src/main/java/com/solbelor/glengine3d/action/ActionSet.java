/*
 * Keeps per-node queues of move, rotate, scale and color actions and plays the queues side by
 * side, advancing only the head of each queue once per update call. When all queues are empty,
 * update calls stop, which recycles the set itself, and returns true.
 */
package com.solbelor.glengine3d.action;

import com.solbelor.glengine3d.scenegraph.Node;

import java.util.ArrayList;

public final class ActionSet {

	private boolean running = false;

	private ArrayList<MoveAction> moves;
	private ArrayList<RotateAction> rotates;
	private ArrayList<ColorAction> colors;
	private ArrayList<ScaleAction> scales;

	protected ActionSet() {
		this.moves = new ArrayList<MoveAction>();
		this.rotates = new ArrayList<RotateAction>();
		this.colors = new ArrayList<ColorAction>();
		this.scales = new ArrayList<ScaleAction>();
	}

	public final void addMoves(final int[] indices, final float[] moves) {
		// n segments need n+1 points of two floats each: indices {10, 20} requires six floats
		// x0,y0,x1,y1,x2,y2, and segment i runs from point i to point i+1 over indices[i] steps.
		if (moves.length != 2 * (1 + indices.length)) {
			throw new IllegalArgumentException();
		}

		for (int i = 0; i < indices.length; i++) {
			MoveAction actionToAdd = ActionManager.getInstance().obtainMove();

			actionToAdd.setup(indices[i], moves[2 * i], moves[2 * i + 1],
					moves[2 * i + 2], moves[2 * i + 3]);

			// Only the first new segment snaps the node to its start point; later ones begin where
			// the previous one ended.
			if (i == 0) {
				actionToAdd.started = true;
			}

			this.moves.add(actionToAdd);
		}
	}

	public final void addRotates(final int[] indices, final float[] rotates) {
		// Rotates take one value per boundary: two segments need three values, segment i going
		// from rotates[i] to rotates[i+1].
		if (rotates.length != indices.length + 1) {
			throw new IllegalArgumentException();
		}

		for (int i = 0; i < indices.length; i++) {
			RotateAction actionToAdd = ActionManager.getInstance()
					.obtainRotate();

			actionToAdd.setup(indices[i], rotates[i], rotates[i + 1]);

			if (i == 0) {
				actionToAdd.started = true;
			}

			this.rotates.add(actionToAdd);
		}
	}

	public final void start() {
		this.running = true;
	}

	/**
	 * Each action's reset returns it to its own pool and the set is released last, so the caller
	 * should drop its reference, since the pool may hand the set out again.
	 */
	public final void stop() {
		this.running = false;

		while (this.moves.size() != 0) {
			this.moves.remove(0).reset();
		}

		while (this.rotates.size() != 0) {
			this.rotates.remove(0).reset();
		}

		while (this.scales.size() != 0) {
			this.scales.remove(0).reset();
		}

		while (this.colors.size() != 0) {
			this.colors.remove(0).reset();
		}

		ActionManager.getInstance().releaseSet(this);
	}

	public final boolean update(final Node target) {
		if (this.running) {
			// advance the head action of each queue, recycling it once finished
			if (this.moves.size() != 0) {
				if (this.moves.get(0).update(target)) {
					this.moves.remove(0).reset();
				}
			}

			if (this.rotates.size() != 0) {
				if (this.rotates.get(0).update(target)) {
					this.rotates.remove(0).reset();
				}
			}

			if (this.scales.size() != 0) {
				if (this.scales.get(0).update(target)) {
					this.scales.remove(0).reset();
				}
			}

			if (this.colors.size() != 0) {
				if (this.colors.get(0).update(target)) {
					this.colors.remove(0).reset();
				}
			}

			// Checked in the same call that removed the last action, so completion is reported at
			// once rather than one update later.
			if ((this.moves.size() == 0) && (this.rotates.size() == 0)
					&& (this.colors.size() == 0) && (this.scales.size() == 0)) {
				this.stop();
				return true;
			}
		}

		return false;
	}
}
