/*
 * Collects byte arrays of any length and hands them on in blocks of exactly chunkSize bytes. write
 * appends into a 184320-byte buffer whose limit marks how many bytes are pending. While more than
 * chunkSize bytes are pending, it copies the first chunkSize bytes out, compacts the rest to the
 * front, and passes the block to the callback.
 */
package com.jaltelio.QDReader.framework.widget.media;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 *  FixedChunkBuffer
 *  Wrapper class around a ByteBuffer that provides acces to data in fixed length blocks
 */
public class FixedChunkBuffer {

  public interface ChunkCallback {
    void onChunk(byte[] data);
  }

  private ChunkCallback callback;
  /**
   * One array is reused for every block, so a callback that keeps the data must copy it before the
   * next chunk overwrites it.
   */
  private byte[] chunk;
  private int chunkSize;
  ByteBuffer buffer;

  public FixedChunkBuffer(ChunkCallback callback, int chunkSize) {
    AppMethodBeat.i(96298);
    this.callback = callback;
    this.chunkSize = chunkSize;
    chunk = new byte[chunkSize];

    buffer = ByteBuffer.allocate(184320);
    ((Buffer) buffer).limit(0);
    AppMethodBeat.o(96298);
  }

  public void write(byte[] data) {
    AppMethodBeat.i(96302);
    // 下面这段代码是为了防止缓冲区爆满，导致没来得及处理
    if (data.length + buffer.position() >= buffer.capacity()) {
        ((Buffer) buffer).limit(0);
    }

    ((Buffer) buffer).limit(buffer.limit() + data.length);
    buffer.put(data, 0, data.length);

    // The test is strict, so exactly chunkSize pending bytes wait for the next write. Example:
    // chunkSize 4 and 10 bytes written gives two callbacks and leaves 2 bytes pending. compact
    // sets the limit to capacity, so the next two lines put position and limit back to the
    // remaining count.
    while (buffer.limit() > chunkSize) {
      ((Buffer) buffer).position(0);
      int newLimit = buffer.limit();
      int length = chunkSize;
      buffer.get(chunk, 0, length);
      buffer.compact();
      ((Buffer) buffer).position(newLimit - length);
      ((Buffer) buffer).limit(newLimit - length);
      if (callback != null) {
        callback.onChunk(chunk);
      }
    }
    AppMethodBeat.o(96302);
  }
}
