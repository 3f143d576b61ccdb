/*
 * Provides one shared Comparator, INSTANCE. Its compare and all seven composition methods are
 * native: reversed, the three thenComparing overloads, and the Double, Int and Long variants. Even
 * the combinators that Comparator would otherwise supply as JDK default methods run native code
 * here.
 */
package com.jaltelio.QDReader.component.api;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import shellsuperv.vmppro;

public final class OrderComparator implements Comparator {
    public static final OrderComparator INSTANCE;

    static {
        // Registers the native method implementations before the instance is created.
        vmppro.init(27);
        // These continue the descending run from 27 on the line above, down to 20. The assignment
        // to INSTANCE follows the last of them.
        vmppro.init(26);
        vmppro.init(25);
        vmppro.init(24);
        vmppro.init(23);
        vmppro.init(22);
        vmppro.init(21);
        vmppro.init(20);
        INSTANCE = new OrderComparator();
    }

    /**
     * The constructor is private, so the single construction in the static block is the only
     * instance the code creates.
     */
    private OrderComparator() {
    }

    /**
     * This is a raw Comparator, so compare accepts any pair of Objects. A mismatched element type
     * is not caught at compile time.
     */
    @Override // java.util.Comparator
    public final native int compare(Object o1, Object o2);

    @Override // java.util.Comparator
    public native Comparator reversed();

    @Override // java.util.Comparator
    public native Comparator thenComparing(Function keyExtractor);

    @Override // java.util.Comparator
    public native Comparator thenComparing(Function keyExtractor, Comparator keyComparator);

    @Override // java.util.Comparator
    public native Comparator thenComparing(Comparator other);

    @Override // java.util.Comparator
    public native Comparator thenComparingDouble(ToDoubleFunction keyExtractor);

    @Override // java.util.Comparator
    public native Comparator thenComparingInt(ToIntFunction keyExtractor);

    @Override // java.util.Comparator
    public native Comparator thenComparingLong(ToLongFunction keyExtractor);
}
