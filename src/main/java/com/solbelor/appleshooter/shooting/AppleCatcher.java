/*
 * Puts an apple animation in its own child group and tests arrow segments against two fixed edge
 * segments of it. checkCatch records a crossing into hitArea and reports it, and getCatchPoint
 * returns where a segment crosses. playPhase(1) switches to the catch animation and rotations, and
 * when that animation ends it dispatches game events. The point (854, 480) stands for no crossing
 * yet, and reset restores it along with the sprite's pose.
 */
package com.solbelor.appleshooter.shooting;

import com.solbelor.appleshooter.core.GameManager;
import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.glengine3d.util.Intersections;
import com.solbelor.glengine3d.action.ActionManager;
import com.solbelor.glengine3d.action.Recyclable;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.animation.FrameAnimation;
import com.solbelor.glengine3d.animation.frame.FrameSequence;
import com.solbelor.glengine3d.animation.frame.FrameSpec;
import com.solbelor.glengine3d.gl.texture.TextureRegion;
import com.solbelor.glengine3d.math.geom.Line2F;
import com.solbelor.glengine3d.math.geom.Point2F;

import java.util.ArrayList;
import java.util.List;

public final class AppleCatcher
{
    private Group scene;
    private FrameSpec idleAnim;
    private FrameSpec catchAnim;
    private FrameAnimation appleSprite;
    /**
     * Built once from the sprite's edges at (700, 287), so later moves of the sprite, such as the
     * one in playPhase, leave them unchanged.
     */
    private List<Line2F> catchZones;
    private Recyclable onAnimEnd;
    private Point2F bounds;
    /**
     * bounds is passed as the third argument of each intersection test and copied into hitArea
     * only after a test returns true.
     */
    private Point2F hitArea;
    private Point2F tempPoint;

    public AppleCatcher(Group scene)
    {
        this.scene = scene.createChild();

        idleAnim = new FrameSpec(1, 3);
        catchAnim = new FrameSpec(2, 3);
        appleSprite = this.scene.addFrameAnimation(new FrameSequence[] {
                new FrameSequence(new TextureRegion[] { SpriteCache
                        .getSprite("apple") }, idleAnim),
                new FrameSequence(SpriteCache.getAppleSprites(), catchAnim) });
        appleSprite.play(idleAnim);
        appleSprite.setRepeatCount(2);
        appleSprite.setPosition(700, 287);

        // left and top edges of the apple
        catchZones = new ArrayList<Line2F>();
        catchZones.add(new Line2F(appleSprite.getLeft(), appleSprite.getBottom(),
                appleSprite.getLeft(), appleSprite.getTop()));
        catchZones.add(new Line2F(appleSprite.getLeft(), appleSprite.getTop(),
                appleSprite.getRight(), appleSprite.getTop()));

        bounds = new Point2F();
        hitArea = new Point2F();
        bounds.set(854f, 480f);
        hitArea.set(854f, 480f);

        tempPoint = new Point2F((byte) 0);

        // Runs when the catch animation finishes, once playPhase registers it. It dispatches logic
        // event 22 and view event 30 with argument 1, while ArrowLauncher's out-of-area exit sends
        // 0 instead.
        onAnimEnd = new Recyclable()
        {
            @Override
            public void recycle()
            {
                GameManager.getInstance().dispatchLogicEvent(22, 0);
                GameManager.getInstance().dispatchViewEvent(30, 1);
            }
        };
    }

    public void reset()
    {
        appleSprite.setEnabled(true);
        appleSprite.setScale(1f);
        appleSprite.setRotation(0f);
        appleSprite.play(idleAnim);
        appleSprite.setPosition(700, 287);

        bounds.set(854f, 480f);
        hitArea.set(854f, 480f);
    }

    public void playPhase(int phase)
    {
        switch (phase)
        {
            case 1:
                appleSprite.play(catchAnim);
                appleSprite.setPosition(700, 150);

                ActionManager.getInstance().applyRotates(appleSprite,
                        new int[] { 10, 10 }, new float[] { 1f, 1f, 1f });
                appleSprite.setFinishListener(onAnimEnd);
                break;
            default:
                break;
        }
    }

    // 0 once the arrow has crossed the apple, 1 otherwise
    public int checkCatch(Line2F arrow)
    {
        if (Intersections.intersect(arrow, catchZones.get(0), bounds))
        {
            hitArea.set(bounds);
        }
        else if (Intersections.intersect(arrow, catchZones.get(1), bounds))
        {
            hitArea.set(bounds);
        }

        // hitArea is written only on a hit and never cleared here, so once a crossing at, say, x =
        // 700 is stored, every later call returns 0 until reset puts x back to 854.
        return hitArea.x < 854f ? 0 : 1;
    }

    /**
     * Returns the shared tempPoint, so a caller must copy it before the next call; (0, 0) comes
     * back when neither edge is crossed.
     */
    public Point2F getCatchPoint(Line2F arrow)
    {
        tempPoint.set(0, 0);
        if (Intersections.intersect(catchZones.get(0), arrow, tempPoint))
        {
            return tempPoint;
        }
        else if (Intersections.intersect(catchZones.get(1), arrow, tempPoint))
        {
            return tempPoint;
        }
        else
        {
            tempPoint.set(0, 0);
            return tempPoint;
        }
    }
}
