/*
 * Moves an arrow sprite through aiming and flight inside a child group, driven by a per-frame
 * callback that branches on state. While aiming (state 0) it keeps a tip point launchDistance from
 * the sprite centre along aimAngle. launch starts flight (state 1) under constant negative-y
 * acceleration, and each frame refreshes the tip, the segment from last frame's tip and a
 * one-step-ahead tip segment used for hit tests. Leaving the play area or setMode(0) stops it in
 * state 2, and setSlot resets everything for a new shot.
 */
package com.solbelor.appleshooter.shooting;

import com.solbelor.appleshooter.core.GameManager;
import com.solbelor.appleshooter.resource.SpriteCache;
import com.solbelor.glengine3d.callback.Updatable;
import com.solbelor.glengine3d.scenegraph.Group;
import com.solbelor.glengine3d.animation.FixedFrameSprite;
import com.solbelor.glengine3d.math.geom.Line2F;
import com.solbelor.glengine3d.math.geom.Point2F;

public final class ArrowLauncher
{
    public int phase;
    private Group scene;
    private FixedFrameSprite arrowSprite;
    private Line2F hitBox;
    private Line2F tipBox;

    // 1 while the shot is unresolved; 0 stops the arrow
    private int mode;
    private float aimAngle;
    /**
     * slot picks the x offset: each step below 1 shifts the pivot and the arrow 100 units toward
     * larger x.
     */
    private int slot, lastSlot;
    /**
     * Distance from the sprite centre to the tip point, used in every tip computation.
     */
    private float launchDistance;
    private float boxX, boxY;
    private float tipX, tipY;
    private float tipBoxX, tipBoxY;
    private float sumX, sumY;

    // 0 = resting on the bow, 1 = flying, 2 = stopped
    private int state;
    private float velX, velY;
    private float accelX, accelY;
    private float angle;
    private float radian;
    private float tipRadian;

    public ArrowLauncher(Group scene)
    {
        this.scene = scene.createChild();
        this.scene.setPosition(44, 174);
        arrowSprite = this.scene.addSprite(SpriteCache.getSprite("arrow"));
        arrowSprite.setPosition(170, 174);
        arrowSprite.setRotation(0f);

        state = 0;
        arrowSprite.setEnabled(false);
        aimAngle = 0;
        radian = 0;
        tipRadian = 0;
        mode = 1;
        slot = 1;
        lastSlot = 1;
        launchDistance = 79f;

        hitBox = new Line2F();
        tipBox = new Line2F();
        boxX = 44;
        boxY = 199;
        tipX = 44;
        tipY = 200;
        tipBoxX = 44;
        tipBoxY = 201;

        sumX = 0;
        sumY = 0;

        velX = 0;
        velY = 0;
        accelX = 0;
        accelY = 0;

        phase = 0;

        this.scene.setCallback(new Updatable()
        {
            @Override
            public void update()
            {
                if (state == 0)
                {
                    tipX = arrowSprite.getCenterX()
                            + (float) (launchDistance * Math.cos(aimAngle
                                    * Math.PI / 180));
                    tipY = arrowSprite.getCenterY()
                            + (float) (launchDistance * Math.sin(aimAngle
                                    * Math.PI / 180));
                }
                else if (state == 1)
                {
                    boxX = tipX;
                    boxY = tipY;

                    // Moves by the current velocity before gravity is added, so launch(20, 12)
                    // steps by (20, 12), then (20, 8), then (20, 4), then (20, 0) before falling.
                    arrowSprite.translate(velX, velY);
                    velX += accelX;
                    velY += accelY;
                    // Math.atan returns angles between -90 and 90 degrees, so the heading matches
                    // the flight only while velX is positive.
                    radian = (float) Math.atan(velY / velX);
                    angle = (float) (180f * radian / Math.PI);
                    arrowSprite.setRotation(angle);

                    tipX = arrowSprite.getCenterX()
                            + (float) (launchDistance * Math.cos(radian));
                    tipY = arrowSprite.getCenterY()
                            + (float) (launchDistance * Math.sin(radian));

                    // tipBox then spans from this tip to an estimate of next frame's tip, built
                    // from next frame's velocity.
                    sumX = velX + accelX;
                    sumY = velY + accelY;
                    tipRadian = (float) Math.atan(sumY / sumX);
                    tipBoxX = arrowSprite.getCenterX() + velX
                            + (float) (launchDistance * Math.cos(tipRadian));
                    tipBoxY = arrowSprite.getCenterY() + velY
                            + (float) (launchDistance * Math.sin(tipRadian));

                    if (tipY < -100f || tipX > 1200f)
                    {
                        velX = 0;
                        velY = 0;
                        accelX = 0f;
                        accelY = 0f;
                        state = 2;

                        // mode is read only here, and launch does not reset it, so a launch after
                        // setMode(0) leaves the area without events until setSlot restores 1.
                        if (mode == 1)
                        {
                            GameManager.getInstance().dispatchLogicEvent(22, 0);
                            GameManager.getInstance().dispatchViewEvent(30, 0);
                        }
                    }
                }
            }
        });
    }

    public void launch(float vX, float vY)
    {
        state = 1;
        velX = vX;
        velY = vY;
        accelX = 0f;
        accelY = -4f;
    }

    public void moveBy(float degree)
    {
        aimAngle += degree;
        // Pivot x is 44 + (1 - slot) * 100: 44 for slot 1 and 144 for slot 0.
        scene.rotateAroundBy(degree, 44 + (1 - slot) * 100, 174);
    }

    public void setSlot(int slot)
    {
        lastSlot = this.slot;
        this.slot = slot;
        scene.setRotation(0);
        // When the slot changes, the arrow is placed by the previous slot, so going from 1 to 2
        // puts it at x 170, not 70.
        if (this.slot == lastSlot)
        {
            arrowSprite.setPosition(170 + (1 - this.slot) * 100, 174);
        }
        else
        {
            arrowSprite.setPosition(170 + (1 - lastSlot) * 100, 174);
        }
        arrowSprite.setRotation(0f);

        state = 0;
        mode = 1;
        arrowSprite.setEnabled(true);
        aimAngle = 0;
        radian = 0;
        tipRadian = 0;
        boxX = 44;
        boxY = 173;
        tipX = 44;
        tipY = 174;
        tipBoxX = 44;
        tipBoxY = 201;
        sumX = 0;
        sumY = 0;

        velX = 0;
        velY = 0;
        accelX = 0;
        accelY = 0;
    }

    public void hide()
    {
        arrowSprite.setEnabled(false);
    }

    /**
     * Velocity becomes the vector from the tip to the touch, with a one-unit offset each way, and
     * gravity is dropped; it moves the arrow only while state is 1.
     */
    public void dragTo(Point2F touchPoint)
    {
        velX = touchPoint.x - tipX + 1;
        velY = touchPoint.y - tipY - 1;
        accelX = 0f;
        accelY = 0f;
    }

    // pulls the arrow one unit back along the aim direction
    public void aim()
    {
        arrowSprite.translate(
                -1 * (float) Math.cos(aimAngle * Math.PI / 180),
                -1 * (float) Math.sin(aimAngle * Math.PI / 180));
    }

    public void setMode(int mode)
    {
        this.mode = mode;

        if (this.mode == 0)
        {
            velX = 0;
            velY = 0;
            accelX = 0f;
            accelY = 0f;

            state = 2;
        }
    }

    /**
     * Both getters reuse one Line2F each, so a returned segment changes on the next call; the hit
     * box joins last frame's tip to the current one.
     */
    public Line2F getHitBox()
    {
        hitBox.setPoints(boxX, boxY, tipX, tipY);
        return hitBox;
    }

    /**
     * Joins the current tip to the predicted next tip.
     */
    public Line2F getTipBox()
    {
        tipBox.setPoints(tipX, tipY, tipBoxX, tipBoxY);
        return tipBox;
    }

    public float getX()
    {
        return arrowSprite.getCenterX();
    }
}
