/*
 * Base for the clock that drives a spring system: the system is attached first, then start and
 * stop control the loop.
 */
package com.selrorix.galtenex.ui.view.togglebutton;

public abstract class SpringLooper {
    protected BaseSpringSystem mSpringSystem;

    public void setSpringSystem(BaseSpringSystem springSystem) {
        mSpringSystem = springSystem;
    }

    public abstract void start();

    public abstract void stop();
}
