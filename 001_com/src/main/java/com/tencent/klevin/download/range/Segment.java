/*
 * Holds one inclusive byte range of a download, tagged with a group id and an index within that
 * group. advance moves start forward as bytes are consumed, so the remaining length shrinks until
 * start passes end. equals and hashCode use all four fields, so a segment that has advanced no
 * longer equals or hashes like its earlier state.
 */
package com.tencent.klevin.download.range;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class Segment {

    private int groupId;
    private int index;
    /**
     * Inclusive first byte still to fetch; only advance moves it after construction.
     */
    private long start;
    /**
     * Inclusive last byte; nothing here changes it after construction.
     */
    private long end;

    public Segment(int groupId, int index, long start, long end) {
        this.groupId = groupId;
        this.index = index;
        this.start = start;
        this.end = end;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Adds size with no bound check, so overshooting is possible: start 0, end 99, advance(100)
     * gives start 100 and length 0, and advance(150) gives length -50.
     */
    public void advance(long size) {
        this.start += size;
    }

    /**
     * Both ends are inclusive, hence the +1: start 0 and end 99 give 100.
     */
    public final long getLength() {
        return end - start + 1;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    /**
     * True only once start has passed end, when getLength() reports 0 or less.
     */
    public boolean isComplete() {
        return start > end;
    }

    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(81182);
        if (this == o) {
            AppMethodBeat.o(81182);
            return true;
        }
        if (o == null || Segment.class != o.getClass()) {
            AppMethodBeat.o(81182);
            return false;
        }

        Segment segment = (Segment) o;

        if (groupId != segment.groupId) {
            AppMethodBeat.o(81182);
            return false;
        }
        if (index != segment.index) {
            AppMethodBeat.o(81182);
            return false;
        }
        if (end != segment.end) {
            AppMethodBeat.o(81182);
            return false;
        }
        boolean equals = start == segment.start;
        AppMethodBeat.o(81182);
        return equals;
    }

    @Override
    public int hashCode() {
        // Folds each long to an int by XORing its high and low 32 bits, over the same fields
        // equals compares; the value changes after advance, so a segment should not be advanced
        // while held in a hash-based collection.
        int result = groupId;
        result = 31 * result + index;
        result = 31 * result + (int) (end ^ (end >>> 32));
        result = 31 * result + (int) (start ^ (start >>> 32));
        return result;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(81173);
        String temp = "[" + start + "-" + end + "," + getLength() + "]";
        AppMethodBeat.o(81173);
        return temp;
    }
}
