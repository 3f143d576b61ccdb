package com.jaltelio.QDReader.framework.widget.animator;

import com.facebook.rebound.BaseSpringSystem;

/**
 * Creates springs and advances them each time its looper calls loop; the stepping is handed on to
 * a com.facebook.rebound system, which starts and stops this system's looper.
 */
public class SpringSystem {
    private final BaseSpringSystem system;

    public SpringSystem(final SpringLooper springLooper) {
        springLooper.setSpringSystem(this);
        system = new BaseSpringSystem(new com.facebook.rebound.SpringLooper() {
            @Override
            public void start() {
                springLooper.start();
            }

            @Override
            public void stop() {
                springLooper.stop();
            }
        });
    }

    public Spring createSpring() {
        return new Spring(system.createSpring());
    }

    public void loop(double elapsedMillis) {
        system.loop(elapsedMillis);
    }
}
