/*
 * Builds a lookup table indexed by AppBarStateChangeListener.State ordinal, in which COLLAPSED
 * gives 1, EXPANDED gives 2 and TITLE_EXPANDED gives 3.
 */
package com.jaltelio.QDReader.ui.activity;

import com.qd.ui.component.listener.AppBarStateChangeListener;
import com.tencent.matrix.trace.core.AppMethodBeat;

public final class AppBarStateCollapsedFirstSwitchMap {
    public static final int[] $SwitchMap$com$qd$ui$component$listener$AppBarStateChangeListener$State;

    static {
        AppMethodBeat.i(33621);
        // Sized by values().length so every state has a slot. The numbers differ from
        // AppBarStateAllSwitchMap, where EXPANDED is 1 and COLLAPSED is 2, so the two tables are
        // not interchangeable.
        $SwitchMap$com$qd$ui$component$listener$AppBarStateChangeListener$State = new int[AppBarStateChangeListener.State.values().length];
        $SwitchMap$com$qd$ui$component$listener$AppBarStateChangeListener$State[AppBarStateChangeListener.State.COLLAPSED.ordinal()] = 1;
        $SwitchMap$com$qd$ui$component$listener$AppBarStateChangeListener$State[AppBarStateChangeListener.State.EXPANDED.ordinal()] = 2;
        $SwitchMap$com$qd$ui$component$listener$AppBarStateChangeListener$State[AppBarStateChangeListener.State.TITLE_EXPANDED.ordinal()] = 3;
        AppMethodBeat.o(33621);
    }
}
