/*
 * Abstract driver for a SpringSystem: setSpringSystem stores the system, and subclasses implement
 * start and stop.
 */
package com.jaltelio.QDReader.framework.widget.animator;

public abstract class SpringLooper {
    protected SpringSystem mSpringSystem;

    public void setSpringSystem(SpringSystem springSystem) {
        this.mSpringSystem = springSystem;
    }

    public abstract void start();

    public abstract void stop();
}
