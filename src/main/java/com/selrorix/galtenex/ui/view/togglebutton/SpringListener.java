package com.selrorix.galtenex.ui.view.togglebutton;

/**
 * Listener used to notify about end state changes and other updates
 * from a {@link Spring}.
 */
public interface SpringListener {
    /**
     * Called on each value update of the spring.
     */
    void onSpringUpdate(Spring spring);

    void onSpringAtRest(Spring spring);

    void onSpringActivate(Spring spring);

    void onSpringEndStateChange(Spring spring);
}
