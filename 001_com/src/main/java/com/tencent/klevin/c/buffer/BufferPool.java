/*
 * Lends ReadBuffer objects by int key, taking idle ones before creating new 64 KiB buffers. Both
 * methods are synchronized, so callers on several threads can share one pool.
 */
package com.tencent.klevin.c.buffer;

import android.util.SparseArray;

import com.tencent.klevin.download.util.Logger2;

import java.util.LinkedList;

public class BufferPool implements BufferProvider {
    private LinkedList<ReadBuffer> idleBuffers = new LinkedList<>();
    private SparseArray<ReadBuffer> activeBuffers = new SparseArray<>();

    private ReadBuffer allocateBuffer() {
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownloadCache", "[CREATE] newBuffer");
        return new ReadBuffer(65536, 32768);
    }

    @Override
    public synchronized ReadBuffer requireBuffer(int key) {
        // Requiring a key twice returns the same buffer rather than a second one, cleared and with
        // zeroed stats.
        ReadBuffer result = activeBuffers.get(key);
        if (result == null) {
            result = idleBuffers.pollFirst();
            if (result == null) {
                result = allocateBuffer();
            }
            activeBuffers.put(key, result);
        }
        result.reset();
        result.resetStats();

        Logger2.debug("KLEVINSDK_DOWNLOAD::DownloadCache", "requireBuffer ... ");
        return result;
    }

    @Override
    public synchronized void releaseBuffer(int key) {
        ReadBuffer buffer = activeBuffers.get(key);
        if (buffer == null) {
            return;
        }

        activeBuffers.remove(key);
        buffer.reset();
        // The buffer goes to the tail of the idle list and is reused from its head. An unknown key
        // is ignored.
        idleBuffers.addLast(buffer);
        buffer.onRecycle();
    }
}
