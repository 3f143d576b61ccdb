/*
 * Builds a lookup table indexed by AppBarStateChangeListener.State ordinal, in which EXPANDED
 * gives 1, COLLAPSED gives 2 and TITLE_EXPANDED gives 3.
 */
package com.jaltelio.QDReader.ui.activity;

import com.qd.ui.component.listener.AppBarStateChangeListener;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class AppBarStateAllSwitchMap {
    public static final int[] $SwitchMap$com$qd$ui$component$listener$AppBarStateChangeListener$State;

    static {
        // Paired with the AppMethodBeat.o call under the same id, so the trace brackets the whole
        // initializer.
        AppMethodBeat.i(33980);
        // Sized by values().length so every state has a slot, and any state not set below reads as
        // 0.
        $SwitchMap$com$qd$ui$component$listener$AppBarStateChangeListener$State = new int[AppBarStateChangeListener.State.values().length];
        $SwitchMap$com$qd$ui$component$listener$AppBarStateChangeListener$State[AppBarStateChangeListener.State.EXPANDED.ordinal()] = 1;
        $SwitchMap$com$qd$ui$component$listener$AppBarStateChangeListener$State[AppBarStateChangeListener.State.COLLAPSED.ordinal()] = 2;
        $SwitchMap$com$qd$ui$component$listener$AppBarStateChangeListener$State[AppBarStateChangeListener.State.TITLE_EXPANDED.ordinal()] = 3;
        AppMethodBeat.o(33980);
    }
}
