package com.selrorix.galtenex.ui.view.togglebutton;

/**
 * A listener interface intended to give a way to hook into the physics
 * system.
 */
public interface SpringSystemListener {
  /**
   * Called around each integration step, before and after springs advance.
   */
  void onBeforeIntegrate(BaseSpringSystem springSystem);
  void onAfterIntegrate(BaseSpringSystem springSystem);
}
