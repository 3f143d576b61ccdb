/*
 * A single shared Comparator over plain Objects, reachable only through INSTANCE because the
 * constructor is private. compare is native, and so is every Comparator default method redeclared
 * here: reversed and the thenComparing family. A call such as INSTANCE.reversed() therefore runs
 * this class's native implementation rather than the interface default.
 */
package com.jaltelio.QDReader.component.api;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import shellsuperv.vmppro;

public final class ObjectComparator  implements Comparator {

    /**
     * Assigned at the end of the static block, after the vmppro.init calls, so it is set as soon
     * as the class is initialized.
     */
    public static final ObjectComparator INSTANCE;

    static {
        vmppro.init(474);
        vmppro.init(473);
        vmppro.init(472);
        vmppro.init(471);
        vmppro.init(470);
        vmppro.init(469);
        vmppro.init(468);
        vmppro.init(467);
        INSTANCE = new ObjectComparator();
    }

    private ObjectComparator() {
    }

    @Override
    public final native int compare(Object s1, Object s2);

    @Override
    public native Comparator reversed();

    @Override
    public native Comparator thenComparing(Comparator other);

    @Override
    public native Comparator thenComparing(Function keyExtractor);

    @Override
    public native Comparator thenComparing(Function keyExtractor,
                                           Comparator keyComparator);

    @Override
    public native Comparator thenComparingInt(ToIntFunction keyExtractor);

    @Override
    public native Comparator thenComparingLong(ToLongFunction keyExtractor);

    @Override
    public native Comparator thenComparingDouble(ToDoubleFunction keyExtractor);
}
