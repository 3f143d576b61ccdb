/*
 * Thread that downloads one block of a file with an HTTP Range request. It writes the bytes at the
 * block's offset in a shared target file and reports each chunk to a progress listener. Progress
 * is kept in downloaded: a value of -1 marks failure, and finished turns true only when the stream
 * ends cleanly.
 */
package com.obmelor;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadThread extends Thread {
  HttpURLConnection connection;
  private DownloadProgressListener listener;
  private int threadCount;
  private File targetFile;
  private int blockSize;
  private int downloaded;
  private boolean finished;
  private boolean connected;
  private URL url;

  public DownloadThread(DownloadProgressListener listener, URL url, File targetFile,
      int blockSize, int downloadedBytes, int index) {
    finished = false;
    connected = false;
    // The -1 here is overwritten two lines later by the 1-based block index.
    threadCount = -1;
    this.url = url;
    this.targetFile = targetFile;
    this.blockSize = blockSize;
    this.listener = listener;
    threadCount = index;
    downloaded = downloadedBytes;
  }

  public final long getDownloaded() {
    return downloaded;
  }
  public final boolean isFinished() {
    return finished;
  }
  @Override
  public final void run() {
    // A block that is already complete does nothing, and finished stays false.
    if (downloaded < blockSize) {
      try {
        connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(30 * 1000);
        connection.setRequestMethod("GET");
        // Identity encoding stops the server from compressing the body, so bytes read equal bytes
        // written to the file.
        connection.setRequestProperty(
            "Accept-Encoding",
            "identity");
        
        // With blockSize 1000, index 2 and 300 bytes already done, start is 1300 and end is 1999.
        // This lets an interrupted block resume where it stopped.
        final int start =
            downloaded + blockSize * (threadCount - 1),
            end = blockSize * threadCount - 1;
        connection.setRequestProperty(
                "Range",
                (new StringBuilder("bytes=")).append(start).append('-').append(end).toString());
        
        final InputStream inputStream = connection.getInputStream(); 
        connected = true;
        
        try {
          byte[] buffer = new byte[4096];
          RandomAccessFile file =
              new RandomAccessFile(targetFile, "rwd");
          try {
            // Each thread seeks to its own offset, so blocks fill disjoint regions of the same
            // file.
            file.seek(start);
            
            AppDownloadInfo info = new AppDownloadInfo();
            while (true) {
              int bytesRead = inputStream.read(buffer, 0, 4096);
              if (bytesRead == -1)
                break;
              file.write(buffer, 0, bytesRead);
              downloaded += bytesRead;
              info.downloaded = downloaded;
              info.total = threadCount;
              // The listener receives each chunk size and then this block's running total.
              listener.onBytesRead(bytesRead);
              listener.onProgress(threadCount, downloaded);
            }
          } finally {
            file.close();
          }
        } finally {
          inputStream.close();
          connection.disconnect();
        }
        finished = true;
      } catch (Exception ex) {
        ex.printStackTrace();
        // Failure is signalled through the byte count, not an exception.
        downloaded = -1;
      }
      return;
    }
  }
}
