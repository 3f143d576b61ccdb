package format.epub.common.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads length bytes of another stream, starting offset bytes in. A length of 0 or less reads to
 * the end of the stream.
 */
public final class SliceInputStream extends InputStream {
    private final InputStream base;
    private long remaining;

    public SliceInputStream(InputStream base, int offset, int length) throws IOException {
        this.base = base;
        long toSkip = offset;
        while (toSkip > 0) {
            long skipped = base.skip(toSkip);
            if (skipped <= 0) {
                if (base.read() < 0) {
                    break;
                }
                skipped = 1;
            }
            toSkip -= skipped;
        }
        this.remaining = length > 0 ? length : Long.MAX_VALUE;
    }

    @Override
    public int read() throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        int b = base.read();
        if (b >= 0) {
            remaining--;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        int n = base.read(buffer, off, (int) Math.min(len, remaining));
        if (n > 0) {
            remaining -= n;
        }
        return n;
    }

    @Override
    public int available() throws IOException {
        return (int) Math.min(base.available(), remaining);
    }

    @Override
    public void close() throws IOException {
        base.close();
    }
}
