/*
 * Pools reusable action objects and attaches queued animations to scene nodes. applyMoves and
 * applyRotates reuse the node's current ActionSet or take one from the pool, append new segments,
 * hand the set to the node and mark it running. Actions and sets come back through the release
 * methods, which the actions' reset and ActionSet.stop call, and obtain calls hand them out again
 * first-in first-out.
 */
package com.solbelor.glengine3d.action;

import com.solbelor.glengine3d.scenegraph.Node;

import java.util.ArrayList;

public final class ActionManager {
	/**
	 * Created lazily by getInstance; the actions and sets release into the pools of this one
	 * instance.
	 */
	private static ActionManager instance = null;

	private ArrayList<ActionSet> setPool;
	private ArrayList<MoveAction> movePool;
	private ArrayList<RotateAction> rotatePool;
	private ArrayList<ScaleAction> scalePool;
	private ArrayList<ColorAction> colorPool;

	protected ActionManager() {
		this.setPool = new ArrayList<ActionSet>();
		this.movePool = new ArrayList<MoveAction>();
		this.rotatePool = new ArrayList<RotateAction>();
		this.scalePool = new ArrayList<ScaleAction>();
		this.colorPool = new ArrayList<ColorAction>();
	}

	/**
	 * Adds with no duplicate check, so each object must be released only once or the pool could
	 * hand it to two owners.
	 */
	protected final void releaseMove(final MoveAction action) {
		this.movePool.add(action);
	}

	protected final void releaseRotate(final RotateAction action) {
		this.rotatePool.add(action);
	}

	protected final void releaseScale(final ScaleAction action) {
		this.scalePool.add(action);
	}

	protected final void releaseColor(final ColorAction action) {
		this.colorPool.add(action);
	}

	protected final void releaseSet(final ActionSet action) {
		this.setPool.add(action);
	}

	/**
	 * A pooled object keeps its old field values, so the caller must run setup before use, as
	 * ActionSet.addMoves does.
	 */
	protected final MoveAction obtainMove() {
		if (this.movePool.size() == 0) {
			return new MoveAction();
		} else {
			return this.movePool.remove(0);
		}
	}

	protected final RotateAction obtainRotate() {
		if (this.rotatePool.size() == 0) {
			return new RotateAction();
		} else {
			return this.rotatePool.remove(0);
		}
	}

	private ActionSet obtainSet() {
		if (this.setPool.size() == 0) {
			return new ActionSet();
		} else {
			return this.setPool.remove(0);
		}
	}

	// WARNING: The ActionManager is not thread safe. Make sure that it is only
	// called
	// from one thread at a time.

	public final void applyMoves(final Node target, final int[] indices,
			final float[] moveData) {
		{
			ActionSet actionSet;

			// When the node already has a set, the new segments queue behind the ones still
			// pending, so they play after them instead of replacing them.
			if (target.getAnimation() == null) {
				actionSet = this.obtainSet();
			} else {
				actionSet = target.getAnimation();
			}

			actionSet.addMoves(indices, moveData);
			target.setTween(actionSet);
			actionSet.start();
		}
	}

	public final void applyRotates(final Node target, final int[] indices,
			final float[] rotateData) {
		{
			ActionSet actionSet;

			if (target.getAnimation() == null) {
				actionSet = this.obtainSet();
			} else {
				actionSet = target.getAnimation();
			}

			actionSet.addRotates(indices, rotateData);
			target.setTween(actionSet);
			actionSet.start();
		}
	}

	public static ActionManager getInstance() {
		if (ActionManager.instance == null) {
			ActionManager.instance = new ActionManager();
		}

		return ActionManager.instance;
	}
}
