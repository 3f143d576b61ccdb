package com.obmelor;

/**
 * Told by each DownloadThread as its block arrives: the bytes of the last read, and the bytes the
 * thread (1-based index) now holds of its block.
 */
public interface DownloadProgressListener {
  void onBytesRead(int bytesRead);

  void onProgress(int threadIndex, int downloaded);
}
