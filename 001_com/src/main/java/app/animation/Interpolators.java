/*
 * Supplies three reusable interpolators (fast-out-linear-in, linear-out-slow-in and decelerate),
 * built once by the static initializer when the class is first used and then shared by every
 * caller. The initializer is wrapped in Matrix method-trace enter and exit calls that use one
 * matching id.
 */
package app.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class Interpolators {
	public static final Interpolator FAST_OUT_LINEAR_IN;
	public static final Interpolator LINEAR_OUTSLOWIN;
	public static final Interpolator DECELERATE;

	static {
		AppMethodBeat.i(84413);
		new LinearInterpolator();
		new FastOutSlowInInterpolator();
		FAST_OUT_LINEAR_IN = new FastOutLinearInInterpolator();
		LINEAR_OUTSLOWIN = new LinearOutSlowInInterpolator();
		DECELERATE = new DecelerateInterpolator();
		AppMethodBeat.o(84413);
	}
}
