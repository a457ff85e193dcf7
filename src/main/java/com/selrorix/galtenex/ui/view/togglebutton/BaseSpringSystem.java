/*
 * Adapts the Rebound spring system to this package's types. The caller's looper is wrapped as
 * Rebound's looper and given this wrapper, springs come back wrapped, and system listeners receive
 * this wrapper instead of the Rebound object.
 */
package com.selrorix.galtenex.ui.view.togglebutton;

/**
 * Runs its springs on a Rebound spring system, driven by the given looper.
 */
public class BaseSpringSystem {
    private final com.facebook.rebound.BaseSpringSystem system;

    public BaseSpringSystem(final SpringLooper looper) {
        system = new com.facebook.rebound.BaseSpringSystem(new com.facebook.rebound.SpringLooper() {
            @Override
            public void start() {
                looper.start();
            }

            @Override
            public void stop() {
                looper.stop();
            }
        });
        looper.setSpringSystem(this);
    }

    public Spring createSpring() {
        return new Spring(system.createSpring());
    }

    /**
     * Advances every spring in the Rebound system by elapsedMillis.
     */
    public void loop(double elapsedMillis) {
        system.loop(elapsedMillis);
    }

    public boolean getIsIdle() {
        return system.getIsIdle();
    }

    /**
     * Each call registers a new adapter object, so adding the same listener twice gets it called
     * twice.
     */
    public void addListener(final SpringSystemListener listener) {
        system.addListener(new com.facebook.rebound.SpringSystemListener() {
            @Override
            public void onBeforeIntegrate(com.facebook.rebound.BaseSpringSystem s) {
                listener.onBeforeIntegrate(BaseSpringSystem.this);
            }

            @Override
            public void onAfterIntegrate(com.facebook.rebound.BaseSpringSystem s) {
                listener.onAfterIntegrate(BaseSpringSystem.this);
            }
        });
    }
}
