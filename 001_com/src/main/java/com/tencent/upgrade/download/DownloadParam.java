/*
 * Serializable snapshot of one download's total bytes, downloaded bytes and DownloadManager
 * status, carried in a Bundle from the observer to the main-thread handler.
 */
package com.tencent.upgrade.download;

import java.io.Serializable;

public class DownloadParam implements Serializable {
  private static final long serialVersionUID = 7854074956509171666L;

  int totalSize;
  int downLoadedSize;
  int status;

  public DownloadParam(int totalSize, int downLoadedSize, int status) {
    this.totalSize = totalSize;
    this.downLoadedSize = downLoadedSize;
    this.status = status;
  }

  public static DownloadParam getDefaultParam() {
    // Status -1 matches no DownloadManager status, and the zero sizes make the handler skip
    // progress reporting.
    return new DownloadParam(0, 0, -1);
  }

  public int getDownLoadedSize() {
    return downLoadedSize;
  }

  public int getTotalSize() {
    return totalSize;
  }
}
