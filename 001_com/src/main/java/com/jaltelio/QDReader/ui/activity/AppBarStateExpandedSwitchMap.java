/*
 * Builds a lookup table indexed by AppBarStateChangeListener.State ordinal, in which EXPANDED maps
 * to 1.
 */
package com.jaltelio.QDReader.ui.activity;

import com.qd.ui.component.listener.AppBarStateChangeListener;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class AppBarStateExpandedSwitchMap {
    public static final int[] $SwitchMap$com$qd$ui$component$listener$AppBarStateChangeListener$State;

    static {
        AppMethodBeat.i(32012);
        // One slot per state, and every state other than EXPANDED reads as 0.
        $SwitchMap$com$qd$ui$component$listener$AppBarStateChangeListener$State = new int[AppBarStateChangeListener.State.values().length];
        $SwitchMap$com$qd$ui$component$listener$AppBarStateChangeListener$State[AppBarStateChangeListener.State.EXPANDED.ordinal()] = 1;
        AppMethodBeat.o(32012);
    }
}
