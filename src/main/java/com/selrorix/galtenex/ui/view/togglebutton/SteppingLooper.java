package com.selrorix.galtenex.ui.view.togglebutton;

/**
 *
 * <p>A subclass for the SpringLooper which allows you to direct to step
 * the physics simulation in your own custom Looper and render in whatever
 * your animation loop looks like. The step value is the number of
 * milliseconds since the last frame was rendered and the springs will be
 * updated.</p>
 *
 * <pre>
 *
 *    public void frameRender(double frameTime) {
 *      // step the physics engine by 1 ms
 *      looper.step(1);
 *      double value = spring.getCurrentValue();
 *      // do something useful with the spring value
 *    }
 *
 * </pre>
 *
 */
public class SteppingLooper extends SpringLooper {
  private boolean mStarted;
  private long mLastTime;

  @Override
  public void start() {
    mStarted = true;
    // Time restarts at zero on each start.
    mLastTime = 0;
  }

  /**
   * Move the simulation along by a given number of milliseconds.
   */
  public boolean step(long timeStepMillis) {
    // Without a system or before start, this reports not idle.
    if (mSpringSystem == null || !mStarted) {
      return false;
    }
    // The running total since start is passed, not the delta: step(16) twice sends 16, then 32.
    mLastTime += timeStepMillis;
    mSpringSystem.loop(mLastTime);
    boolean idle = mSpringSystem.getIsIdle();
    // True once the system is idle, so the caller can stop stepping.
    return idle;
  }

  @Override
  public void stop() {
    mStarted = false;
  }
}
