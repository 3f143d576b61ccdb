package com.jaltelio.QDReader.comic.download.disklrucache;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads lines of US-ASCII text from a stream through its own byte buffer; reads and close are
 * serialized by locking on the stream object.
 */
class LineReader implements Closeable {
    private int pos;
    private int end;
    private final InputStream inputStream;
    private final Charset charset;
    private byte[] buffer;

    public LineReader(InputStream inputStream, Charset charset) {
        this(inputStream, 8192, charset);
    }

    /**
     * Reads from {@code inputStream} with a buffer of size {@code capacity} and
     * decodes with the named {@code charset}.
     */
    public LineReader(InputStream inputStream, int capacity, Charset charset) {
        // Every exit, including each throw, calls AppMethodBeat.o with the same id passed to
        // AppMethodBeat.i; keep them paired when adding a return or throw.
        AppMethodBeat.i(111078);

        if (inputStream == null || charset == null) {
            NullPointerException e = new NullPointerException();
            AppMethodBeat.o(111078);
            throw e;
        }

        if (capacity < 0) {
            IllegalArgumentException e = new IllegalArgumentException("capacity <= 0");
            AppMethodBeat.o(111078);
            throw e;
        }

        // Only US-ASCII is accepted, so every byte decodes to one char and a line can be cut at
        // any byte index without splitting a character.
        if (!(charset.equals(Util2.US_ASCII))) {
            IllegalArgumentException e = new IllegalArgumentException("Unsupported encoding");
            AppMethodBeat.o(111078);
            throw e;
        }

        this.inputStream = inputStream;
        this.charset = charset;
        this.buffer = new byte[capacity];

        AppMethodBeat.o(111078);
    }

    /**
     * Closes the reader by closing the underlying {@code InputStream} and
     * marking this reader as closed.
     *
     * @throws IOException
     *             for errors when closing the underlying {@code InputStream}.
     */
    @Override
    public void close() throws IOException {
        AppMethodBeat.i(111084);

        // Takes the same lock as readLine, so the buffer cannot be dropped mid-read; a second
        // close finds buffer null and does nothing.
        synchronized (inputStream) {
            if (this.buffer != null) {
                buffer = null;
                inputStream.close();
            }
        }

        AppMethodBeat.o(111084);
    }

    /**
     * Returns true if this stream has unterminated line at the end
     */
    public boolean hasUnterminatedLine() {
        // end is -1 only when the slow path of readLine set it before a refill that then threw,
        // meaning bytes with no trailing LF were consumed.
        return end == -1;
    }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"},
     * this end of line marker is not included in the result.
     *
     * @return the next line from the input.
     * @throws IOException
     *             for underlying {@code InputStream} errors.
     */
    public String readLine() throws IOException {
        AppMethodBeat.i(111106);

        synchronized (inputStream) {
            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let {@code
            // fillBuffer()} throw again if that happens; thus we need to handle
            // end == -1 as well as an end == pos
            if (buffer == null) {
                IOException e = new IOException("LineReader is closed");
                AppMethodBeat.o(111106);
                throw e;
            }

            // The check covers both an exhausted buffer and end == -1 left behind by a failed
            // refill.
            if (pos >= end) {
                fillBuffer();
            }
            // Try to find LF in the buffered data and return the line if successful.
            for (int i = pos; i != end; ++i) {
                if (buffer[i] == '\n') {
                    // A CR is dropped only when it lies inside this line; for bytes "ab\r\n" at
                    // pos 0, i is 3, lineEnd is 2 and the result is "ab".
                    int lineEnd = (i != pos && buffer[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buffer, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    AppMethodBeat.o(111106);
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override
                public String toString() {
                    AppMethodBeat.i(93014);

                    // The trailing CR is removed here because it can sit at the end of one chunk
                    // while its LF opens the next.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        String res = new String(buf, 0, length, charset.name());
                        AppMethodBeat.o(93014);
                        return res;
                    } catch (UnsupportedEncodingException e) {
                        AssertionError error = new AssertionError(e); // Since we control the charset this will never happen.
                        AppMethodBeat.o(93014);
                        throw error;
                    }
                }
            };

            while (true) {
                out.write(buffer, pos, end - pos);
                // Mark unterminated line in case fillBuffer throws EOFException or IOException.
                end = -1;
                fillBuffer();
                // Try to find LF in the buffered data and return the line if successful.
                for (int i = pos; i != end; ++i) {
                    if (buffer[i] == '\n') {
                        // When the LF is the first byte of the new chunk, nothing more belongs to
                        // the line.
                        if (i != pos) {
                            out.write(buffer, pos, i - pos);
                        }
                        pos = i + 1;
                        String res = out.toString();
                        AppMethodBeat.o(111106);
                        return res;
                    }
                }
            }
        }
    }

    /**
     * Overwrites the buffer from index 0, so it is only called once pos has passed all buffered
     * bytes. At end of stream it throws EOFException and leaves pos and end untouched.
     */
    private void fillBuffer() throws IOException {
        AppMethodBeat.i(111120);

        int result = inputStream.read(buffer, 0, buffer.length);
        if (result == -1) {
            EOFException e = new EOFException();
            AppMethodBeat.o(111120);
            throw e;
        }
        pos = 0;
        end = result;

        AppMethodBeat.o(111120);
    }
}
