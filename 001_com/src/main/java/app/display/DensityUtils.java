/*
 * Converts dp to pixels with the app display density, rounding to nearest: density 1.5 turns 10 dp
 * into 15.
 */
package app.display;

import app.App;

public class DensityUtils
{
    /**
     * 根据dp转成px
     */
    public static int dpToPx(float dpValue)
    {
        final float scale = App.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
