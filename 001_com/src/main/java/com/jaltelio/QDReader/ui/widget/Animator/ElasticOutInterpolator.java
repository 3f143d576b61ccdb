/*
 * Maps animation progress to an elastic ease-out curve, a decaying sine wave added to 1, so output
 * starts at 0, overshoots, then settles near 1.
 */
package com.jaltelio.QDReader.ui.widget.Animator;

import android.view.animation.Interpolator;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ElasticOutInterpolator implements Interpolator{
	private float period;
	public ElasticOutInterpolator(float period){
		this.period=period;
	}
	@Override
	public float getInterpolation(float input) {
		AppMethodBeat.i(12534);
		// Check: input 0 gives sin(-π/2)+1 = 0, and input 1 leaves only a 2^-10 term, so the
		// output is about 1 ± 0.001.
		float interpolator= (float) (Math.pow(2, -10 * input) * Math.sin((input - period / 4) * (Math.PI * 2) / period) + 1);
		AppMethodBeat.o(12534);
		return interpolator;
	}

}
