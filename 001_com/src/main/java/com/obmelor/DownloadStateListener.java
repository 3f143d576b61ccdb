/*
 * Callback contract for per-URL download progress as a percentage, and for completion.
 */
package com.obmelor;

public interface DownloadStateListener {
    void onProgress(String fileUrl, int percent);

    void onFinish();
}
