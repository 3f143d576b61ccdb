/*
 * Callbacks that bracket a SpringSystem loop; each receives the system that ran it.
 */
package com.jaltelio.QDReader.framework.widget.animator;

public interface SpringSystemListener {
    void onAfterSpringSystemLoop(SpringSystem springSystem);

    void onBeforeSpringSystemLoop(SpringSystem springSystem);
}
