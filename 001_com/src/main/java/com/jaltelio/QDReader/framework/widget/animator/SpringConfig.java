/*
 * Holds a spring's tension and friction as public mutable doubles, with factories that convert
 * Origami-style values, or a bounciness and speed pair, into them.
 */
package com.jaltelio.QDReader.framework.widget.animator;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class SpringConfig {
    public static SpringConfig defaultConfig;
    public double friction;
    public double tension;

    static {
        AppMethodBeat.i(76177);
        // The default is Origami tension 40 and friction 7 after conversion; the field is public
        // and non-final, so any code may reassign it.
        defaultConfig = fromOrigamiTensionAndFriction(40.0d, 7.0d);
        AppMethodBeat.o(76177);
    }

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    public static SpringConfig fromOrigamiTensionAndFriction(double origamiTension, double origamiFriction) {
        AppMethodBeat.i(76172);
        SpringConfig springConfig = new SpringConfig(OrigamiValueConverter.tensionFromOrigamiValue(origamiTension), OrigamiValueConverter.frictionFromOrigamiValue(origamiFriction));
        AppMethodBeat.o(76172);
        return springConfig;
    }

    public static SpringConfig fromBouncinessAndSpeed(double bounciness, double speed) {
        AppMethodBeat.i(76176);
        // BounceConverter takes speed before bounciness, the reverse of this method's parameters,
        // and its results then go through the Origami conversion.
        BounceConverter bounceConverter = new BounceConverter(speed, bounciness);
        SpringConfig fromOrigamiTensionAndFriction = fromOrigamiTensionAndFriction(bounceConverter.getTension(), bounceConverter.getFriction());
        AppMethodBeat.o(76176);
        return fromOrigamiTensionAndFriction;
    }
}
