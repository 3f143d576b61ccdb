package com.tencent.klevin.c.buffer;

/**
 * Hands out the read buffer of one download worker (by key) and takes it back (BufferPool).
 */
public interface BufferProvider {
    ReadBuffer requireBuffer(int key);

    void releaseBuffer(int key);
}
