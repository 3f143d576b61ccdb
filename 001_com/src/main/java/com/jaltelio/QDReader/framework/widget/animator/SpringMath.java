/*
 * Linearly remaps a value from one range onto another.
 */
package com.jaltelio.QDReader.framework.widget.animator;

public class SpringMath {
    public static double mapValueToRange(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
        // For example, 5 taken from 0..10 to 100..200 gives 150; equal fromLow and fromHigh divide
        // by zero, giving Infinity or NaN.
        return toLow + (((value - fromLow) / (fromHigh - fromLow)) * (toHigh - toLow));
    }
}
