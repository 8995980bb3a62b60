/*
 * Shares the step counter and flags of pooled actions; started means the initial value is applied
 * on the next update.
 */
package com.solbelor.glengine3d.action;

public abstract class BaseAction {
    protected boolean timed;
    protected int remaining;
    protected boolean started;

    protected BaseAction() {
        timed = false;
        this.remaining = 0;

        this.started = false;
    }

    protected void reset() {
        this.started = false;

        this.remaining = 0;
    }
}
