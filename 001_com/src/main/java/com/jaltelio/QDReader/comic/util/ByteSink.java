package com.jaltelio.QDReader.comic.util;

import java.io.ByteArrayOutputStream;

/**
 * The in-memory buffer a picture's bytes are copied into while it downloads (PicInfoNetReq);
 * size() is the number of bytes received so far.
 */
public class ByteSink extends ByteArrayOutputStream {

    public ByteSink() {
        super();
    }

    public ByteSink(int initialSize) {
        super(initialSize);
    }
}
