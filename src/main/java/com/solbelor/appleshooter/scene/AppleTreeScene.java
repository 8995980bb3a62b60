/*
 * Shows the person by the tree, works out where an arrow struck them and plays the matching hit
 * sequence with a growing blood sprite. checkHit, called each phase-2 frame by ShotController,
 * intersects the arrow with two edge segments of the person and, on the first hit, sets state to a
 * code from 21 to 32 by depth below the top. The update callback then sees the non-zero state,
 * sets up the animation, positions, timings and sound for it once, and counts frames until it
 * pauses the stage and signals the score board. reset returns everything to state 0 so checkHit
 * and resolveCollision work again.
 */
package com.solbelor.appleshooter.scene;

import com.solbelor.appleshooter.audio.SoundPlayer;
import com.solbelor.appleshooter.core.GameManager;
import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.glengine3d.action.ActionManager;
import com.solbelor.glengine3d.animation.FixedFrameSprite;
import com.solbelor.glengine3d.animation.FrameAnimation;
import com.solbelor.glengine3d.animation.frame.FrameSequence;
import com.solbelor.glengine3d.animation.frame.FrameSpec;
import com.solbelor.glengine3d.callback.Updatable;
import com.solbelor.glengine3d.math.geom.Line2F;
import com.solbelor.glengine3d.math.geom.Point2F;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.util.Intersections;

import java.util.ArrayList;
import java.util.List;

public final class AppleTreeScene
{
    private Group rootNode;
    private FixedFrameSprite treeSprite;
    private final FrameSpec idleFrame;
    private final FrameSpec stringFrame0;
    private final FrameSpec stringFrame1;
    private final FrameSpec appleFrame0;
    private final FrameSpec appleFrame1;
    private final FrameSpec appleFrame2;
    private final FrameSpec appleFrame3;
    private final FrameSpec appleFrame4;
    private final FrameSpec appleFrame5;
    private final FrameSpec appleFrame6;
    private final FrameSpec appleFrame7;
    private final FrameSpec appleFrame8;
    private final FrameSpec appleFrame9;
    private final FrameSpec appleFrame10;
    private final FrameSpec appleFrame11;
    private final FrameSpec appleFrame12;
    private FrameAnimation person;
    /**
     * 0 means no hit yet; checkHit sets 21–32, and only the constructor and reset set it back to
     * 0.
     */
    private int state;
    /**
     * Frames counted since the hit sequence began; it stops rising at frameTimings[0].
     */
    private int frame;
    /**
     * False during the one update that sets up the hit sequence, true after it.
     */
    private boolean isAnimating;
    /**
     * Overwritten by every hit state in the update callback; reset does not restore the starting
     * values.
     */
    private int[] frameTimings;
    private FixedFrameSprite bloodSprite;
    private FrameAnimation appleAnimation;
    private FrameAnimation stringAnimation;
    private List<Line2F> bounds;
    /**
     * Scratch output that the intersection tests in checkHit write the crossing point into.
     */
    private Point2F lastPoint;
    /**
     * Crossing with the smallest x found since reset; x 854 means none, which checkHit's return
     * value tests.
     */
    private Point2F hitPoint;
    /**
     * The same instance is returned by every resolveCollision call, so a caller's reference
     * changes on the next call.
     */
    private Point2F resultPoint;

    public AppleTreeScene(Group parent)
    {
        rootNode = parent.createChild();
        rootNode.setPosition(854F, 0.0F);
        treeSprite = rootNode.addSprite(SpriteCache.getSprite("tree"));
        treeSprite.setBottomLeft(645F, 65F);
        idleFrame = new FrameSpec(1, 1);
        stringFrame0 = new FrameSpec(1, 3);
        stringFrame1 = new FrameSpec(2, 3);
        // Each appleFrameN is paired with appleFrames[N] below; N is not the state number, and the
        // switch in update maps states to them.
        appleFrame0 = new FrameSpec(0, 1);
        appleFrame1 = new FrameSpec(1, 3);
        appleFrame2 = new FrameSpec(2, 3);
        appleFrame3 = new FrameSpec(3, 3);
        appleFrame4 = new FrameSpec(4, 3);
        appleFrame5 = new FrameSpec(5, 3);
        appleFrame6 = new FrameSpec(6, 3);
        appleFrame7 = new FrameSpec(7, 3);
        appleFrame8 = new FrameSpec(8, 3);
        appleFrame9 = new FrameSpec(9, 3);
        appleFrame10 = new FrameSpec(10, 3);
        appleFrame11 = new FrameSpec(11, 3);
        appleFrame12 = new FrameSpec(12, 3);
        FrameSequence personFrames[] = new FrameSequence[1];
        personFrames[0] = new FrameSequence(SpriteCache.getDeadSprites(), idleFrame);
        person = rootNode.addFrameAnimation(personFrames);
        person.play(idleFrame);
        person.setBottomLeft(650F, 80F);
        state = 0;
        frame = 0;
        isAnimating = false;
        // Total frames, frame at which the blood appears, frame at which it starts growing
        frameTimings = (new int[]
                {
                        200, 72, 80
                });
        bloodSprite = rootNode.addSprite(SpriteCache.getSprite("blood"));
        bloodSprite.setPosition(580F, 80F);
        // Blood starts hidden at scale 0.1, the base that the growth formula adds to.
        bloodSprite.setScale(0.1F);
        bloodSprite.setEnabled(false);
        FrameSequence appleFrames[] = new FrameSequence[13];
        appleFrames[0] = new FrameSequence(SpriteCache.getDeadSprites(), appleFrame0);
        appleFrames[1] = new FrameSequence(SpriteCache.getPartSprites(1), appleFrame1);
        appleFrames[2] = new FrameSequence(SpriteCache.getPartSprites(2), appleFrame2);
        appleFrames[3] = new FrameSequence(SpriteCache.getPartSprites(3), appleFrame3);
        appleFrames[4] = new FrameSequence(SpriteCache.getPartSprites(4), appleFrame4);
        appleFrames[5] = new FrameSequence(SpriteCache.getPartSprites(5), appleFrame5);
        appleFrames[6] = new FrameSequence(SpriteCache.getPartSprites(6), appleFrame6);
        appleFrames[7] = new FrameSequence(SpriteCache.getPartSprites(7), appleFrame7);
        appleFrames[8] = new FrameSequence(SpriteCache.getPartSprites(8), appleFrame8);
        appleFrames[9] = new FrameSequence(SpriteCache.getPartSprites(9), appleFrame9);
        appleFrames[10] = new FrameSequence(SpriteCache.getPartSprites(10), appleFrame10);
        appleFrames[11] = new FrameSequence(SpriteCache.getPartSprites(11), appleFrame11);
        appleFrames[12] = new FrameSequence(SpriteCache.getPartSprites(12), appleFrame12);
        appleAnimation = rootNode.addFrameAnimation(appleFrames);
        appleAnimation.setRepeatCount(3);
        appleAnimation.play(appleFrame0);
        appleAnimation.setBottomLeft(580F, 70F);
        appleAnimation.setEnabled(false);
        stringAnimation = rootNode.addFrameAnimation(new FrameSequence[]
                {
                        new FrameSequence(SpriteCache.getMouthHeadSprite(), stringFrame0), new FrameSequence(SpriteCache.getMouthHeadSprites(), stringFrame1)
                });
        stringAnimation.setRepeatCount(3);
        stringAnimation.play(stringFrame0);
        stringAnimation.setBottomLeft(530F, 70F);
        stringAnimation.setEnabled(false);
        // Index 0 is the left edge and index 1 the top edge; both checkHit and resolveCollision
        // test index 0 first.
        bounds = new ArrayList<>();
        // Left edge and top edge of the person
        Line2F edge = new Line2F(person.getLeft(), person.getBottom(), person.getLeft(), person.getTop());
        bounds.add(edge);
        edge = new Line2F(person.getLeft(), person.getTop(), person.getRight(), person.getTop());
        bounds.add(edge);
        lastPoint = new Point2F();
        hitPoint = new Point2F();
        // hitPoint starts at x 854, so any crossing with x below 854 counts as closer.
        lastPoint.set(854F, 480F);
        hitPoint.set(854F, 480F);
        resultPoint = new Point2F((byte) 0);
        rootNode.setCallback(new Updatable()
        {
            @Override
            public final void update()
            {
                // Nothing happens until checkHit records a hit.
                if (state == 0)
                {
                    return;
                }
                if (isAnimating)
                {
                    // With the starting 200, 72, 80: blood appears at frame 72 and from frame 81
                    // its scale is 0.1 + (frame − 80) / 120, for example 0.6 at frame 140 and
                    // about 1.09 at frame 199.
                    if (frame < frameTimings[0])
                    {
                        if (frame == frameTimings[1])
                        {
                            bloodSprite.setEnabled(true);
                        }
                        // The frame < frameTimings[0] test always holds inside this branch. When
                        // all three timings are equal, as with 70, 70, 70, frame never equals
                        // timings[1] before the count ends and never exceeds timings[2], so the
                        // blood stays hidden and unscaled.
                        if (frame > frameTimings[2] && frame < frameTimings[0])
                        {
                            bloodSprite.setScale(0.1F + (float) (frame - frameTimings[2]) / 120F);
                        }
                        frame = frame + 1;
                    }
                    else
                    {
                        // frame no longer rises, so this pause and the score-board call with -1
                        // repeat on every later update until reset clears state.
                        GameManager.getInstance().dispatchLogicEvent(22, 0);
                        GameManager.getInstance().dispatchViewEvent(30, -1);
                    }
                }
                else
                {
                    // Runs once per hit: it ends by setting isAnimating, so later updates take the
                    // branch above.
                    appleAnimation.setEnabled(true);
                    // States map to sequences out of order, e.g. 23 plays appleFrame5 and 26 plays
                    // appleFrame4. Every state checkHit can set (21–32) has a case, so default is
                    // reached only with other values.
                    switch (state)
                    {
                        case 24:
                            appleAnimation.play(appleFrame3);
                            appleAnimation.setBottomLeft(605F, 70F);
                            bloodSprite.setBottomLeft(550F, 70F);
                            frameTimings[0] = 150;
                            frameTimings[1] = 33;
                            frameTimings[2] = 40;
                            stringAnimation.setEnabled(true);
                            stringAnimation.play(stringFrame1);
                            // Only state 24 also shows the string animation and slides it from its
                            // current centre to x 760 at the same height.
                            ActionManager.getInstance().applyMoves(stringAnimation, new int[]
                                    {
                                            5
                                    }, new float[]
                                    {
                                            stringAnimation.getCenterX(), stringAnimation.getCenterY(), 760F, stringAnimation.getCenterY()
                                    });
                            SoundPlayer.playSound(5);
                            break;

                        case 23:
                            appleAnimation.play(appleFrame5);
                            appleAnimation.setBottomLeft(670F, 80F);
                            bloodSprite.setBottomLeft(800F, 80F);
                            frameTimings[0] = 70;
                            frameTimings[1] = 70;
                            frameTimings[2] = 70;
                            SoundPlayer.playSound(18);
                            break;

                        case 21:
                            appleAnimation.play(appleFrame1);
                            appleAnimation.setBottomLeft(580F, 83F);
                            bloodSprite.setBottomLeft(500F, 70F);
                            frameTimings[0] = 150;
                            frameTimings[1] = 30;
                            frameTimings[2] = 35;
                            SoundPlayer.playSound(3);
                            break;

                        case 22:
                            appleAnimation.play(appleFrame2);
                            appleAnimation.setBottomLeft(580F, 70F);
                            bloodSprite.setBottomLeft(570F, 80F);
                            // Growth runs from frame 81 to the last frame, 179, ending at a scale
                            // of about 0.925.
                            frameTimings[0] = 180;
                            frameTimings[1] = 72;
                            frameTimings[2] = 80;
                            SoundPlayer.playSound(4);
                            break;

                        case 25:
                            appleAnimation.play(appleFrame6);
                            appleAnimation.setBottomLeft(680F, 70F);
                            bloodSprite.setBottomLeft(800F, 80F);
                            frameTimings[0] = 70;
                            frameTimings[1] = 70;
                            frameTimings[2] = 70;
                            SoundPlayer.playSound(6);
                            break;

                        case 26:
                            appleAnimation.play(appleFrame4);
                            appleAnimation.setBottomLeft(695F, 85F);
                            bloodSprite.setBottomLeft(800F, 80F);
                            // Blood shows at frame 21 and grows from frame 31, reaching 0.1 +
                            // 39/120 ≈ 0.425 at frame 69.
                            frameTimings[0] = 70;
                            frameTimings[1] = 21;
                            frameTimings[2] = 30;
                            SoundPlayer.playSound(7);
                            break;

                        case 27:
                            appleAnimation.play(appleFrame7);
                            appleAnimation.setBottomLeft(580F, 70F);
                            bloodSprite.setBottomLeft(600F, 80F);
                            frameTimings[0] = 50;
                            frameTimings[1] = 21;
                            frameTimings[2] = 24;
                            SoundPlayer.playSound(8);
                            break;

                        case 28:
                            appleAnimation.play(appleFrame8);
                            appleAnimation.setBottomLeft(585F, 75F);
                            bloodSprite.setBottomLeft(600F, 80F);
                            frameTimings[0] = 70;
                            frameTimings[1] = 70;
                            frameTimings[2] = 70;
                            SoundPlayer.playSound(9);
                            break;

                        case 29:
                            appleAnimation.play(appleFrame10);
                            appleAnimation.setBottomLeft(640F, 70F);
                            bloodSprite.setBottomLeft(600F, 80F);
                            frameTimings[0] = 70;
                            frameTimings[1] = 70;
                            frameTimings[2] = 70;
                            SoundPlayer.playSound(10);
                            break;

                        case 30:
                            appleAnimation.play(appleFrame9);
                            appleAnimation.setBottomLeft(593F, 72F);
                            bloodSprite.setBottomLeft(600F, 80F);
                            frameTimings[0] = 70;
                            frameTimings[1] = 70;
                            frameTimings[2] = 70;
                            SoundPlayer.playSound(10);
                            break;

                        case 31:
                            appleAnimation.play(appleFrame11);
                            appleAnimation.setBottomLeft(640F, 80F);
                            bloodSprite.setBottomLeft(600F, 80F);
                            frameTimings[0] = 70;
                            frameTimings[1] = 70;
                            frameTimings[2] = 70;
                            SoundPlayer.playSound(19);
                            break;

                        case 32:
                            appleAnimation.play(appleFrame12);
                            appleAnimation.setBottomLeft(608F, 78F);
                            bloodSprite.setBottomLeft(600F, 80F);
                            frameTimings[0] = 70;
                            frameTimings[1] = 70;
                            frameTimings[2] = 70;
                            SoundPlayer.playSound(11);
                            break;
                        default:
                            break;
                    }
                    // The idle person is hidden for the hit sequence and reset enables it again;
                    // sound 16 plays for every hit state on top of that state's own sound.
                    person.setEnabled(false);
                    isAnimating = true;
                    SoundPlayer.playSound(16);
                }
            }
        });
    }

    /**
     * Re-arms checkHit: state and frame go to 0, the apple, blood and string visuals are hidden
     * again, and hitPoint returns to x 854; frameTimings is left as is, and the next hit's case
     * overwrites it.
     */
    public final void reset()
    {
        person.setBottomLeft(650F, 80F);
        state = 0;
        frame = 0;
        appleAnimation.play(appleFrame0);
        appleAnimation.setEnabled(false);
        person.setEnabled(true);
        isAnimating = false;
        bloodSprite.setScale(0.1F);
        bloodSprite.setEnabled(false);
        stringAnimation.play(stringFrame0);
        // The state 24 slide may have moved the string node, so its position is put back.
        stringAnimation.setBottomLeft(530F, 70F);
        stringAnimation.setEnabled(false);
        lastPoint.set(854F, 480F);
        hitPoint.set(854F, 480F);
    }

    /**
     * Returns 0 only on the call that records a hit; after that, state is non-zero and every call
     * returns 1 until reset. The left edge is tested first, and the top edge only when the arrow
     * does not cross the left edge.
     */
    public final int checkHit(Line2F line)
    {
        if (state == 0)
        {
            if (Intersections.intersect(line, bounds.get(0), lastPoint))
            {
                // The crossing must lie left of the best one so far (x 854 after reset), so
                // crossings at x 854 or more are ignored.
                if (lastPoint.x < hitPoint.x)
                {
                    // Bands are tested from the top down and the first match wins; for example, a
                    // hit 45 below the top fails the 20 and 40 tests, passes the 50 test and gives
                    // 23, while a hit 170 or more below gives 32.
                    hitPoint.set(lastPoint);
                    // The hit state depends on how far below the person top the arrow struck
                    if (hitPoint.y > person.getTop() - 20F)
                    {
                        state = 21;
                    }
                    else
                    if (hitPoint.y > person.getTop() - 40F)
                    {
                        state = 22;
                    }
                    else
                    if (hitPoint.y > person.getTop() - 50F)
                    {
                        state = 23;
                    }
                    else
                    if (hitPoint.y > person.getTop() - 68F)
                    {
                        state = 24;
                    }
                    else
                    if (hitPoint.y > person.getTop() - 84F)
                    {
                        state = 25;
                    }
                    else
                    if (hitPoint.y > person.getTop() - 110F)
                    {
                        state = 26;
                    }
                    else
                    if (hitPoint.y > person.getTop() - 126F)
                    {
                        state = 27;
                    }
                    else
                    if (hitPoint.y > person.getTop() - 139F)
                    {
                        state = 28;
                    }
                    else
                    if (hitPoint.y > person.getTop() - 147F)
                    {
                        state = 29;
                    }
                    else
                    if (hitPoint.y > person.getTop() - 159F)
                    {
                        state = 30;
                    }
                    else
                    if (hitPoint.y > person.getTop() - 170F)
                    {
                        state = 31;
                    }
                    else
                    {
                        state = 32;
                    }
                }
            }
            else
            if (Intersections.intersect(line, bounds.get(1), lastPoint) && lastPoint.x < hitPoint.x)
            {
                // A top-edge crossing always gives state 21, the same as a hit within 20 of the
                // top.
                hitPoint.set(lastPoint);
                state = 21;
            }
            // hitPoint.x falls below 854 only in the call that records a hit, because state then
            // leaves 0.
            if (hitPoint.x < 854F)
            {
                return 0;
            } else
            {
                return 1;
            }
        }
        else
        {
            return 1;
        }
    }

    /**
     * Gives the arrow's crossing with the left edge, or else the top edge, as a point to pin the
     * arrow to, with (0, 0) meaning none. A crossing is dropped when the segment's end point x is
     * below 700, and nothing is found once a hit state is set.
     */
    public final Point2F resolveCollision(Line2F line)
    {
        resultPoint.set(0.0F, 0.0F);
        if (state == 0)
        {
            if (Intersections.intersect(bounds.get(0), line, resultPoint))
            {
                if (line.getEndPoint().x < 700F)
                {
                    resultPoint.set(0.0F, 0.0F);
                }
                return resultPoint;
            }
            if (Intersections.intersect(bounds.get(1), line, resultPoint))
            {
                if (line.getEndPoint().x < 700F)
                {
                    resultPoint.set(0.0F, 0.0F);
                }
                return resultPoint;
            }
            resultPoint.set(0.0F, 0.0F);
        }
        return resultPoint;
    }
}
