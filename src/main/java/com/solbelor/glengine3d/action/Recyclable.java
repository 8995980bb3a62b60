/*
 * Declares a base type whose subclasses must implement recycle().
 */
package com.solbelor.glengine3d.action;

public abstract class Recyclable {

    public Recyclable() {
        super();
    }

    abstract public void recycle();
}
