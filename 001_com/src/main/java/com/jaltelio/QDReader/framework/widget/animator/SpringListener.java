package com.jaltelio.QDReader.framework.widget.animator;

/**
 * Each callback receives the Spring that raised it, so one listener can serve several springs.
 * Only onSpringUpdate must be given: the float-text effects follow the value and ignore the
 * other events.
 */
public interface SpringListener {
    default void onSpringActivate(Spring spring) {
    }

    default void onSpringAtRest(Spring spring) {
    }

    default void onSpringEndStateChange(Spring spring) {
    }

    void onSpringUpdate(Spring spring);
}
