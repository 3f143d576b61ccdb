/*
 * Builds a SpringSystem driven by the looper AndroidSpringLooperFactory supplies; the constructor
 * is private, so create() is the only way to get one.
 */
package com.jaltelio.QDReader.framework.widget.animator;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class AndroidSpringSystem extends SpringSystem {
    private AndroidSpringSystem(SpringLooper springLooper) {
        super(springLooper);
    }

    public static AndroidSpringSystem create() {
        AppMethodBeat.i(80648);
        AndroidSpringSystem androidSpringSystem = new AndroidSpringSystem(AndroidSpringLooperFactory.createSpringLooper());
        AppMethodBeat.o(80648);
        return androidSpringSystem;
    }
}
