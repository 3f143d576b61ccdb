/*
 * Recycles byte arrays under a byte limit so callers can reuse buffers instead of allocating new
 * ones. Each pooled array sits in two lists, one in return order for eviction and one sorted by
 * length for lookup, while currentSize tracks their combined bytes. getBuffer takes the smallest
 * fitting array out of both lists; returnBuffer puts an array into both and then evicts the oldest
 * until the total fits.
 */
package com.jaltelio.QDReader.comic.download;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class DalsaTorByteArrayPool
{
    private static int defaultMaxSize = 1048576;
    public static DalsaTorByteArrayPool defaultPool;
    private static int maxSize = 0;
    public static DalsaTorByteArrayPool sharedPool;
    protected static final Comparator<byte[]> sizeComparator;
    private int currentSize;
    private List<byte[]> lruBuffers;
    private final int maxPoolSize;
    private List<byte[]> sortedBuffers;
    
    static {
        AppMethodBeat.i(122401);
        DalsaTorByteArrayPool.maxSize = DalsaTorByteArrayPool.defaultMaxSize;
        DalsaTorByteArrayPool.defaultPool = new DalsaTorByteArrayPool(DalsaTorByteArrayPool.defaultMaxSize);
        // Static initializers run in textual order, so maxSize already holds 1048576 here and both
        // static pools get the same limit.
        DalsaTorByteArrayPool.sharedPool = new DalsaTorByteArrayPool(DalsaTorByteArrayPool.maxSize);
        sizeComparator = new Comparator<byte[]>() {
            @Override
            public int compare( byte[] lhs, byte[] rhs) {
                return lhs.length - rhs.length;
            }
        };
        AppMethodBeat.o(122401);
    }
    
    public DalsaTorByteArrayPool(final int maxPoolSize) {
        super();
        AppMethodBeat.i(122381);
        this.lruBuffers = new LinkedList<byte[]>();
        this.sortedBuffers = new ArrayList<byte[]>(64);
        this.currentSize = 0;
        this.maxPoolSize = maxPoolSize;
        AppMethodBeat.o(122381);
    }
    
    // evicts the oldest buffers until the pool fits its limit
    private synchronized void trimToSize() {
        AppMethodBeat.i(122397);
        while (this.currentSize > this.maxPoolSize) {
            // The front of the LRU list is the longest-held array; List.remove(Object) matches
            // arrays by identity, so only this exact array leaves the sorted list.
            final byte[] array = this.lruBuffers.remove(0);
            this.sortedBuffers.remove(array);
            this.currentSize -= array.length;
        }
        AppMethodBeat.o(122397);
    }
    
    public synchronized byte[] getBuffer(final int n) {
        AppMethodBeat.i(122390);
        byte[] array;
        for (int i = 0; i < this.sortedBuffers.size(); ++i) {
            array = this.sortedBuffers.get(i);
            // The list is ascending by length, so the first match is the smallest array at least n
            // long, and it may be longer than n; if none fits, a new array of exactly n is made
            // and the pool is unchanged.
            if (array.length >= n) {
                this.currentSize -= array.length;
                this.sortedBuffers.remove(i);
                this.lruBuffers.remove(array);
                AppMethodBeat.o(122390);
                return array;
            }
        }
        array = new byte[n];
        AppMethodBeat.o(122390);
        return array;
    }
    
    public synchronized void returnBuffer(final byte[] array) {
        AppMethodBeat.i(122392);
        // Arrays longer than the whole pool limit are dropped rather than pooled.
        if (array != null && array.length <= this.maxPoolSize) {
            this.lruBuffers.add(array);
            int n = Collections.binarySearch((List<? extends byte[]>)this.sortedBuffers, array, DalsaTorByteArrayPool.sizeComparator);
            if (n < 0) {
                // binarySearch returns -(insertion point) - 1 when no equal length exists; for
                // lengths [4, 8] and a new 6 it returns -2, giving index 1.
                n = -n - 1;
            }
            this.sortedBuffers.add(n, array);
            this.currentSize += array.length;
            this.trimToSize();
        }
        AppMethodBeat.o(122392);
    }
}
