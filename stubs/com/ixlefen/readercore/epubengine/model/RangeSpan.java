// Stands in for the epub engine's range span (a selected span from one text offset to another), which the first commit does not hold.
package com.ixlefen.readercore.epubengine.model;

public final class RangeSpan {
    public final long start;
    public final long end;

    public RangeSpan(long start, long end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RangeSpan)) {
            return false;
        }
        RangeSpan other = (RangeSpan) o;
        return other.start == start && other.end == end;
    }

    @Override
    public int hashCode() {
        return (int) (start ^ (start >>> 32)) * 31 + (int) (end ^ (end >>> 32));
    }
}
