/*
 * Wraps a direct ByteBuffer that one read call fills from an InputStream, copying through a heap
 * array one chunk at a time. It times the stream reads, the copies and the whole read. Callers
 * fill it with read, then call getReadableBuffer to flip it for use. reset clears it again.
 */
package com.tencent.klevin.c.buffer;

import android.os.SystemClock;

import com.tencent.klevin.download.PerfTrace;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ReadBuffer {
    private final int maxSize;
    private final ByteBuffer buffer;
    private final byte[] chunk;

    //stats
    private long totalReadMs = 0;
    private long streamReadMs = 0;
    private long copyMs = 0;

    /*default*/ ReadBuffer(int maxSize, int chunkSize) {
        this.maxSize = maxSize;
        this.buffer = ByteBuffer.allocateDirect(maxSize + chunkSize);
        this.chunk = new byte[chunkSize];
    }

    /**
     * Fill buffer from inputStream, return length read.
     */
    public int read(InputStream is, long maxLength) throws IOException {
        PerfTrace.beginSection("read_bytes");
        long startMs = SystemClock.elapsedRealtime();
        int readSize = fillBuffer(is, maxLength);
        totalReadMs += SystemClock.elapsedRealtime() - startMs;
        PerfTrace.endSection();

        return readSize;
    }

    public void reset() {
        buffer.clear();
    }

    public ByteBuffer getReadableBuffer() {
        // Flip sets the limit to the bytes written. A second flip without a clear or fill in
        // between would leave a limit of zero.
        buffer.flip();
        return buffer;
    }

    public final long getTotalReadMs() {
        return totalReadMs;
    }

    // Called when the buffer goes back to the pool.
    void onRecycle() {
    }

    void resetStats() {
        copyMs = 0;
        streamReadMs = 0;
        totalReadMs = 0;
    }

    /**
     * Read bytes from inputStream into buffer
     */
    private int fillBuffer(InputStream is, long maxLength) throws IOException {
        buffer.clear();

        // With the pool's sizes, 65536 and 32768: a negative maxLength asks for 65536 bytes. A
        // maxLength of 100000 also gives 65536, and the first request is min(65536, 32768) =
        // 32768.
        long length = maxLength < 0 ? maxSize : Math.min(maxLength, maxSize);
        int readSize = (int) Math.min(length, chunk.length);
        if (readSize <= 0) {
            return 0;
        }

        int totalRead = 0;
        int read = 0;
        while (true) {
            long startMs = SystemClock.elapsedRealtime();
            read = is.read(chunk, 0, readSize);
            streamReadMs += SystemClock.elapsedRealtime() - startMs;

            if (read == -1) {
                break;
            }

            // A zero-byte read is retried without counting, so the loop only ends at end of stream
            // or once length bytes are in.
            if (read == 0) {
                continue;
            }

            startMs = SystemClock.elapsedRealtime();
            buffer.put(chunk, 0, read);
            copyMs += SystemClock.elapsedRealtime() - startMs;

            totalRead += read;
            buffer.position(totalRead);
            if (totalRead >= length) {
                return totalRead;
            }

            // The next request shrinks to what is still wanted. For example, after 40000 of 65536
            // it asks for min(25536, 32768) = 25536.
            readSize = (int) Math.min(length - totalRead, chunk.length);
        }

        // At end of stream it returns the bytes gathered, or -1 when none came.
        return totalRead > 0 ? totalRead : read;
    }

}
