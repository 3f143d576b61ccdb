package com.jaltelio.QDReader.framework.widget.animator;

/**
 * Each callback receives the Spring that raised it, so one listener can serve several springs.
 */
public interface SpringListener {
    void onSpringActivate(Spring spring);

    void onSpringAtRest(Spring spring);

    void onSpringEndStateChange(Spring spring);

    void onSpringUpdate(Spring spring);
}
