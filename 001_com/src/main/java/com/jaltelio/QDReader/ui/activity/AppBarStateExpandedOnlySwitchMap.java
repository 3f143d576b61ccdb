/*
 * Builds a lookup table indexed by AppBarStateChangeListener.State ordinal, in which only EXPANDED
 * is set, to 1.
 */
package com.jaltelio.QDReader.ui.activity;

import com.qd.ui.component.listener.AppBarStateChangeListener;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class AppBarStateExpandedOnlySwitchMap {
    public static final int[] $SwitchMap$com$qd$ui$component$listener$AppBarStateChangeListener$State;

    static {
        AppMethodBeat.i(35527);
        // Sized by values().length, so COLLAPSED, TITLE_EXPANDED and any other state keep the
        // default 0.
        $SwitchMap$com$qd$ui$component$listener$AppBarStateChangeListener$State = new int[AppBarStateChangeListener.State.values().length];
        $SwitchMap$com$qd$ui$component$listener$AppBarStateChangeListener$State[AppBarStateChangeListener.State.EXPANDED.ordinal()] = 1;
        AppMethodBeat.o(35527);
    }
}
