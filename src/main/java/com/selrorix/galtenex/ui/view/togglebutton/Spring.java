/*
 * Wraps a rebound spring so this package can hand out its own Spring type. Every getter and setter
 * forwards to the wrapped spring, and the setters return this so calls can be chained. addListener
 * adapts the package's SpringListener to rebound's listener and passes this wrapper, not the
 * rebound spring, to each callback.
 */
package com.selrorix.galtenex.ui.view.togglebutton;

import com.facebook.rebound.SpringConfig;

public class Spring {
    private final com.facebook.rebound.Spring spring;

    /**
     * The constructor is package-private, so only code in this package creates wrappers, and every
     * method here calls straight into the spring given.
     */
    Spring(com.facebook.rebound.Spring spring) {
        this.spring = spring;
    }

    public String getId() {
        return spring.getId();
    }

    public Spring setSpringConfig(SpringConfig config) {
        spring.setSpringConfig(config);
        return this;
    }

    public double getCurrentValue() {
        return spring.getCurrentValue();
    }

    public Spring setCurrentValue(double value) {
        spring.setCurrentValue(value);
        return this;
    }

    public double getEndValue() {
        return spring.getEndValue();
    }

    public Spring setEndValue(double value) {
        spring.setEndValue(value);
        return this;
    }

    public boolean isAtRest() {
        return spring.isAtRest();
    }

    /**
     * Each call registers a new adapter object, so adding the same listener twice gives two
     * registrations that both fire.
     */
    public Spring addListener(final SpringListener listener) {
        spring.addListener(new com.facebook.rebound.SpringListener() {
            @Override
            public void onSpringUpdate(com.facebook.rebound.Spring s) {
                listener.onSpringUpdate(Spring.this);
            }

            @Override
            public void onSpringAtRest(com.facebook.rebound.Spring s) {
                listener.onSpringAtRest(Spring.this);
            }

            @Override
            public void onSpringActivate(com.facebook.rebound.Spring s) {
                listener.onSpringActivate(Spring.this);
            }

            @Override
            public void onSpringEndStateChange(com.facebook.rebound.Spring s) {
                listener.onSpringEndStateChange(Spring.this);
            }
        });
        return this;
    }
}
