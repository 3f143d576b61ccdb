/*
 * Holds either one non-null value or nothing. A single shared EMPTY instance stands for the empty
 * case. of rejects null, and ofNullable picks between of and empty. get returns the value or
 * throws NoSuchElementException when empty. equals, hashCode and toString are all derived from the
 * held value.
 */
package com.yw.baseutil.qdutils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Java8 Optional类实现
 */
public final class Optional<T> {

    /**
     * Only the no-argument constructor stores null, so EMPTY is the sole empty instance that empty
     * and ofNullable hand out.
     */
    private static final Optional<?> EMPTY;
    private final T value;

    static {
        AppMethodBeat.i(112270);
        EMPTY = new Optional();
        AppMethodBeat.o(112270);
    }

    private Optional() {
        this.value = null;
    }

    public static <T> Optional<T> empty() {
        // The cast is unchecked. EMPTY holds no value, so one instance can serve any T.
        return (Optional<T>) EMPTY;
    }

    private Optional(T value) {
        AppMethodBeat.i(112235);
        // requireNonNull throws NullPointerException, so of(null) fails here instead of producing
        // an empty Optional.
        this.value = Objects.requireNonNull(value);
        AppMethodBeat.o(112235);
    }

    public static <T> Optional<T> of(T value) {
        AppMethodBeat.i(112242);
        Optional optional = new Optional(value);
        AppMethodBeat.o(112242);
        return optional;
    }

    public static <T> Optional<T> ofNullable(T value) {
        AppMethodBeat.i(112246);
        Optional optional = value == null ? empty() : of(value);
        AppMethodBeat.o(112246);
        return optional;
    }

    @Override
    public boolean equals(Object other) {
        AppMethodBeat.i(112258);
        if (this == other) {
            AppMethodBeat.o(112258);
            return true;
        } else if (!(other instanceof Optional)) {
            AppMethodBeat.o(112258);
            return false;
        } else {
            Optional otherOptional = (Optional) other;
            // Two empty instances match because null == null. Otherwise the values are compared
            // with the held value's equals, so of("a") equals of("a").
            boolean result = this.value == otherOptional.value || this.value != null && this.value.equals(otherOptional.value);
            AppMethodBeat.o(112258);
            return result;
        }
    }

    public T get() {
        AppMethodBeat.i(112250);
        if (this.value == null) {
            NoSuchElementException exception = new NoSuchElementException("No value present");
            AppMethodBeat.o(112250);
            throw exception;
        } else {
            Object result = this.value;
            AppMethodBeat.o(112250);
            return (T) result;
        }
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(112262);
        // An empty instance hashes to 0, which is consistent with equals treating all empty
        // instances as equal.
        int hash = this.value != null ? this.value.hashCode() : 0;
        AppMethodBeat.o(112262);
        return hash;
    }

    public boolean isPresent() {
        return this.value != null;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(112265);
        // For example, of(5) prints "Optional[5]" and empty() prints "Optional.empty".
        String result = this.value != null ? String.format("Optional[%s]", this.value) : "Optional.empty";
        AppMethodBeat.o(112265);
        return result;
    }
}
