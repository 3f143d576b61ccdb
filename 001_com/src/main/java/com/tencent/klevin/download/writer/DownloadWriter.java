package com.tencent.klevin.download.writer;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Where a download worker writes the bytes it receives (FileDownloadWriter: a temporary file,
 * renamed to the final path when complete).
 */
public interface DownloadWriter {
    /** Writes the buffer's bytes at the position in the file; returns the count written. */
    int write(ByteBuffer byteBuffer, long position);

    void setTempFilePath(File tempFile);

    /** Moves the finished temporary file to the path; true on success. */
    boolean renameFile(String toPath);

    void close();

    void flush();
}
