/*
 * Base class for the Effect implementations, giving them spring animators and a helper that maps a
 * value onto a range. Each instance holds its own AndroidSpringSystem, created again if it is
 * found null.
 */
package com.jaltelio.QDReader.framework.widget.floattextview.b;

import com.jaltelio.QDReader.framework.widget.animator.AndroidSpringSystem;
import com.jaltelio.QDReader.framework.widget.animator.Spring;
import com.jaltelio.QDReader.framework.widget.animator.SpringConfig;
import com.jaltelio.QDReader.framework.widget.animator.SpringMath;

abstract class AbstractEffect implements Effect {

    private AndroidSpringSystem animatorFactory = AndroidSpringSystem.create();

    /**
     * Returns a new spring on every call, with tension and friction passed as bounciness and speed
     * to SpringConfig.fromBouncinessAndSpeed.
     */
    Spring createAnimator(double tension, double friction) {
        if (animatorFactory == null) {
            animatorFactory = AndroidSpringSystem.create();
        }
        Spring animator = animatorFactory.createSpring();
        animator.setSpringConfig(SpringConfig.fromBouncinessAndSpeed(tension, friction));
        return animator;
    }

    /**
     * Maps input from the 0 to 1 range onto from to to through SpringMath; both subclasses pass 0
     * and 1, so the spring value is used as it is.
     */
    float interpolate(float input, float from, float to) {
        return (float) SpringMath.mapValueToRange((double) input, 0.0D, 1D, (double) from,
                (double) to);
    }
}
