/*
 * Builds an archer figure from body, arm and eye sprites plus an arrow launcher, and drives it
 * from touch input. A touch sets a target angle and starts a draw. A per-tick update then raises
 * power, turns the arms and launcher toward that angle and switches animation frames. Lifting the
 * finger fires the launcher with a velocity taken from power and angle. setStance returns the
 * figure to its rest pose and moves the aiming pivot, and input stays blocked until enable() is
 * called.
 */
package com.solbelor.appleshooter.scene;

import android.view.MotionEvent;

import com.solbelor.appleshooter.shooting.ArrowLauncher;
import com.solbelor.appleshooter.audio.SoundPlayer;
import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.glengine3d.callback.Updatable;
import com.solbelor.glengine3d.callback.task.Filter;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.animation.FixedFrameSprite;
import com.solbelor.glengine3d.animation.FrameAnimation;
import com.solbelor.glengine3d.animation.frame.FrameSequence;
import com.solbelor.glengine3d.animation.frame.FrameSpec;
import com.solbelor.glengine3d.input.TouchInput;
import com.solbelor.glengine3d.math.geom.Line2F;
import com.solbelor.glengine3d.math.geom.Point2F;
import com.solbelor.glengine3d.gl.texture.TextureRegion;

public final class Archer
{
    private Group root;

    private Group figure;

    private FrameSpec armIdleFrame;
    private FrameSpec armAimFrame;
    private FrameSpec armReleaseFrame;

    private FrameSpec bodyIdleFrame;
    private FrameSpec bodyAimFrame;
    private FrameSpec bodyReleaseFrame;

    private FixedFrameSprite leftArm;
    private FrameAnimation body;
    private FixedFrameSprite eye;
    private FrameAnimation rightArm;

    private ArrowLauncher launcher;

    /**
     * angle is the rotation in degrees currently applied to the arms and launcher, targetAngle is
     * the latest angle from touch, and power runs from 0 to 100.
     */
    private float angle;
    private float targetAngle;
    private float power;

    /**
     * drawing lasts from touch-down to release, shot stays true from release until setStance, and
     * ready gates all touch handling.
     */
    private boolean drawing;
    private boolean ready;
    private boolean shot;

    private int stance;
    private int lastStance;

    /**
     * The pivot is both the centre the arms rotate around and the origin for turning touch
     * coordinates into an angle.
     */
    private float pivotX;
    private float pivotY;

    /**
     * Counts update ticks during a draw; it stops rising at 45 and is reset only by setStance.
     */
    private int frame;

    public Archer(Group parent)
    {
        root = parent.createChild();
        // The root spans 854 by 480 centred on (427, 240), and the touch filter set on it below
        // handles input.
        root.setPosition(427, 240);
        root.setSize(854, 480);

        figure = root.createChild();
        figure.setPosition(44, 174);

        // The first FrameSpec argument is the index that update and the touch filter later compare
        // against getCurrentSpec().index (2 for aim, 3 for release).
        bodyIdleFrame = new FrameSpec(1, 3);
        bodyAimFrame = new FrameSpec(2, 3);
        bodyReleaseFrame = new FrameSpec(3, 3);

        armIdleFrame = new FrameSpec(1, 3);
        armAimFrame = new FrameSpec(2, 3);
        armReleaseFrame = new FrameSpec(3, 3);

        leftArm = figure.addSprite(SpriteCache.getSprite("leftarm"));
        leftArm.setTopLeft(96, 193);

        body = figure.addFrameAnimation(new FrameSequence[]{
                new FrameSequence(new TextureRegion[]{SpriteCache.getSprite("body01")}, bodyIdleFrame),
                new FrameSequence(SpriteCache.getRightArmSprites(1), bodyAimFrame),

                new FrameSequence(new TextureRegion[]{SpriteCache.getSprite("body_no_eye")}, bodyReleaseFrame)});
        body.play(bodyIdleFrame);
        body.setRepeatCount(2);
        body.setBottomLeft(10, 80);

        eye = figure.addSprite(SpriteCache.getSprite("eye"));
        eye.setPosition(62, 222);
        // The eye stays hidden until a draw has lasted more than 8 ticks.
        eye.setEnabled(false);

        rightArm = figure.addFrameAnimation(new FrameSequence[] {
                new FrameSequence(new TextureRegion[]{SpriteCache.getSprite("rightarm01")}, armIdleFrame),
                new FrameSequence(SpriteCache.getRightArmSprites(2), armAimFrame),
                new FrameSequence(new TextureRegion[]{SpriteCache.getSprite("rightarm17")}, armReleaseFrame)});
        rightArm.play(armIdleFrame);
        rightArm.setBottomLeft(-6, 95);
        frame = 0;

        launcher = new ArrowLauncher(figure);
        angle = 0;
        drawing = false;
        shot = false;
        lastStance = 1;
        stance = 1;
        // The launcher slot always follows the current stance.
        launcher.setSlot(stance);
        ready = true;
        pivotX = 44;
        pivotY = 174;

        root.setCallback(new Updatable()
        {
            @Override
            public void update()
            {

                if (drawing)
                {
                    // Power grows by 2 per tick and reaches the cap of 100 after 50 ticks.
                    power += 2;
                    if (power > 100)
                    {
                        power = 100;
                    }

                    // Rotating by the difference keeps the total applied rotation equal to angle.
                    // This must happen before angle is updated below, or the difference would be
                    // zero; for example, angle 10 and target 25 rotate by 15 and leave angle at
                    // 25.
                    leftArm.rotateAroundBy(targetAngle - angle, pivotX, pivotY);
                    rightArm.rotateAroundBy(targetAngle - angle, pivotX, pivotY);
                    launcher.moveBy(targetAngle - angle);

                    // During the first 45 ticks of a draw, the arm is moved to its aim sequence
                    // once and the launcher is asked to aim on every tick.
                    if (frame < 45)
                    {
                        if(rightArm.getCurrentSpec().index != 2)
                        {
                            rightArm.play(armAimFrame);
                        }

                        launcher.aim();
                        frame++;
                    }

                    angle = targetAngle;

                    // From tick 9 on, the first pass shows the eye and switches the body to its
                    // release sequence. Later passes put the eye at y 222 above 20 degrees, 219
                    // below -20, 220 for -20 to just under 0, and 221 otherwise.
                    if (frame > 8)
                    {
                        if (!eye.isEnabled())
                        {
                            eye.setEnabled(true);
                            body.play(bodyReleaseFrame);
                        } else
                        {
                            // the eye follows the aiming angle in small steps
                            if(angle > 20)
                            {
                                eye.setPosition(eye.getCenterX(), 222);
                            }
                            else if(angle < -20)
                            {
                                eye.setPosition(eye.getCenterX(), 219);
                            }
                            else if(angle < 0)
                            {
                                eye.setPosition(eye.getCenterX(), 220);
                            }
                            else
                            {
                                eye.setPosition(eye.getCenterX(), 221);
                            }

                        }
                    }
                    else if(body.getCurrentSpec().index != 2)
                    {
                        body.play(bodyAimFrame);
                    }

                }

            }

        });

        root.setFallbackListener(new Filter()
        {
            @Override
            public boolean accept(TouchInput event)
            {
                // Every path returns false, so this filter only records state and never reports
                // the event as consumed.
                if (!ready)
                {
                    return false;
                }

                // After a shot, touches are ignored until setStance clears shot.
                if (!shot)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        targetAngle = computeTargetAngle(event.getX(), event.getY());
                        power = 0;
                        drawing = true;
                    }
                    else if (event.getAction() == MotionEvent.ACTION_MOVE)
                    {
                        if (drawing)
                        {
                            targetAngle = computeTargetAngle(event.getX(), event.getY());
                        }
                    }
                    else
                    {
                        // Any action other than down or move, such as up or cancel, fires the
                        // arrow if a draw is in progress.
                        if (drawing)
                        {
                            drawing = false;
                            shot = true;
                            SoundPlayer.playSound(12);

                            // The velocity is power times 2 along the aim direction, with degrees
                            // converted to radians; power 100 at 0 degrees gives (200, 0), and
                            // power 50 at 30 degrees gives about (86.6, 50).
                            launcher.launch((float) (power * 2 * Math.cos(angle * Math.PI / 180)), (float) (power * 2 * Math.sin(angle * Math.PI / 180)));

                            if(rightArm.getCurrentSpec().index != 3)
                            {
                                rightArm.play(armReleaseFrame);
                            }
                        }
                    }
                }

                return false;
            }
        });

    }

    /**
     * Undoes the current rotation by turning back by -angle, restores idle frames, and clears
     * power, tick count, eye and shot. It then sets ready to false, so touches are ignored until
     * enable().
     */
    public void setStance(int mode)
    {
        lastStance = stance;
        stance = mode;
        leftArm.rotateAroundBy(-angle, pivotX, pivotY);
        rightArm.rotateAroundBy(-angle, pivotX, pivotY);

        body.play(bodyIdleFrame);
        rightArm.play(armIdleFrame);

        angle = 0;

        launcher.setSlot(stance);
        power = 0;
        frame = 0;

        eye.setEnabled(false);

        shot = false;
        ready = false;

        // Stance 1 puts the pivot at x 44 and stance 2 puts it at x -56.
        pivotX = 44 + (1 - stance) * 100;

        // The figure is placed from the previous stance, so going from stance 1 to 2 puts it at x
        // 44.
        figure.setPosition(44 + (1 - lastStance) * 100, pivotY);
    }

    public void translateX(float x)
    {
        figure.translate(x, 0);
    }

    public void enable()
    {
        ready = true;
    }

    public Line2F getArrowStart()
    {
        return launcher.getHitBox();
    }

    public void setArrowType(int type)
    {
        launcher.setMode(type);
    }

    public Line2F getArrowEnd()
    {
        return launcher.getTipBox();
    }

    public float getPowerRatio()
    {
        // Gives 0 with no draw and 1 at full power.
        return power / 100;
    }

    // aiming angle in degrees towards the touch point, clamped to [-50, 70]
    private float computeTargetAngle(float x, float y)
    {
        // Touches left of the pivot snap to an extreme: 70 if below the pivot (greater y),
        // otherwise -50.
        if (x < pivotX)
        {
            if (y > pivotY)
            {
                return 70;
            }
            else
            {
                return -50;
            }
        }
        else
        {
            // Converts the slope's arctangent to degrees; a touch 100 right and 100 below the
            // pivot gives 45. With x equal to pivotX the slope is infinite, giving ±90, which is
            // then clamped.
            float t = (float) (180 * Math.atan((y - pivotY) / (x - pivotX)) / Math.PI);
            if (t > 70)
            {
                return 70;
            }
            else if (t < -50)
            {
                t = -50;
            }

            return t;
        }
    }

    public float getAngle()
    {
        return angle;
    }

    public float getArrowX()
    {
        return launcher.getX();
    }

    public boolean isShot()
    {
        return shot;
    }

    public void reset()
    {
        launcher.hide();
    }

    public void setShotPoint(Point2F point)
    {
        launcher.dragTo(point);
    }
}
