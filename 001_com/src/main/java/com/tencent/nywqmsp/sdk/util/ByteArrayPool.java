/*
 * Each pooled array sits in two lists at once: lruBuffers in return order for eviction, and
 * sizeSortedBuffers in ascending length for best-fit lookup. returnBuffer inserts into both and
 * then trims, and getBuffer removes its pick from both. currentSize holds the summed length of
 * everything pooled. All three methods that change the lists are synchronized on the pool, so the
 * lists and the counter change together.
 */
package com.tencent.nywqmsp.sdk.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Pool of reusable byte arrays, bounded by the total number of pooled bytes.
 * The oldest returned buffers are dropped first when the limit is exceeded.
 */
public class ByteArrayPool {
    /**
     * Compares arrays by length only, so arrays of equal length count as equal for binary-search
     * placement.
     */
    protected static final Comparator<byte[]> sizeComparator;
    private static ByteArrayPool instance;
    /**
     * Index 0 holds the array returned longest ago, and trimToSize evicts from there.
     */
    private List<byte[]> lruBuffers;
    private int currentSize;
    private final int sizeLimit;
    private List<byte[]> sizeSortedBuffers;

    static {
        AppMethodBeat.i(101633);
        instance = new ByteArrayPool(102400);
        sizeComparator = new Comparator<byte[]>() {
            @Override // java.util.Comparator
            public int compare(byte[] first, byte[] second) {
                return first.length - second.length;
            }
        };
        AppMethodBeat.o(101633);
    }

    public ByteArrayPool(int sizeLimit) {
        AppMethodBeat.i(101622);
        this.lruBuffers = new LinkedList<>();
        this.sizeSortedBuffers = new ArrayList<>(64);
        this.currentSize = 0;
        this.sizeLimit = sizeLimit;
        AppMethodBeat.o(101622);
    }

    public static ByteArrayPool getInstance() {
        return instance;
    }

    private synchronized void trimToSize() {
        AppMethodBeat.i(101627);
        while (this.currentSize > this.sizeLimit) {
            // remove(Object) on the sorted list matches by equals, which for arrays is identity,
            // so the same array object leaves both lists.
            byte[] oldest = this.lruBuffers.remove(0);
            this.sizeSortedBuffers.remove(oldest);
            this.currentSize -= oldest.length;
        }
        AppMethodBeat.o(101627);
    }

    public synchronized void returnBuffer(byte[] buffer) {
        AppMethodBeat.i(101647);
        // Null arrays, and arrays larger than the whole cap, are ignored because they could never
        // stay pooled.
        if (buffer == null || buffer.length > this.sizeLimit) {
            AppMethodBeat.o(101647);
            return;
        }
        this.lruBuffers.add(buffer);
        int insertIndex = Collections.binarySearch(this.sizeSortedBuffers, buffer, sizeComparator);
        if (insertIndex < 0) {
            // A miss returns -(insertionPoint + 1); for example, -3 becomes index 2, which keeps
            // the list sorted by length.
            insertIndex = -(insertIndex + 1);
        }
        this.sizeSortedBuffers.add(insertIndex, buffer);
        this.currentSize += buffer.length;
        trimToSize();
        AppMethodBeat.o(101647);
    }

    public synchronized byte[] getBuffer(int size) {
        byte[] buffer;
        AppMethodBeat.i(101638);
        // Scanning the ascending list yields the smallest pooled array of at least size bytes,
        // which may be longer than requested.
        for (int index = 0; index < this.sizeSortedBuffers.size(); index++) {
            buffer = this.sizeSortedBuffers.get(index);
            if (buffer.length >= size) {
                this.currentSize -= buffer.length;
                this.sizeSortedBuffers.remove(index);
                this.lruBuffers.remove(buffer);
                AppMethodBeat.o(101638);
                return buffer;
            }
        }
        // With no fit, a new array of exactly size bytes is allocated; it is not counted until it
        // comes back through returnBuffer.
        buffer = new byte[size];
        AppMethodBeat.o(101638);
        return buffer;
    }
}
