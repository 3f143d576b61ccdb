package com.jaltelio.QDReader.framework.widget.animator;

/**
 * One spring of a SpringSystem; the physics is handed on to a com.facebook.rebound spring, and
 * listeners receive this Spring.
 */
public class Spring {
    private final com.facebook.rebound.Spring spring;

    Spring(com.facebook.rebound.Spring spring) {
        this.spring = spring;
    }

    public Spring setSpringConfig(SpringConfig springConfig) {
        spring.setSpringConfig(new com.facebook.rebound.SpringConfig(springConfig.tension, springConfig.friction));
        return this;
    }

    public Spring setEndValue(double endValue) {
        spring.setEndValue(endValue);
        return this;
    }

    public double getCurrentValue() {
        return spring.getCurrentValue();
    }

    public Spring addSpringListener(final SpringListener listener) {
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
