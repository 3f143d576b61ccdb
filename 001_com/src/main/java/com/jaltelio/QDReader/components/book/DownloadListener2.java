/*
 * Callbacks for a single chapter download. BookDownloadJob treats onDone, onError and onFinished
 * alike and ignores onStart and onProgress.
 */
package com.jaltelio.QDReader.components.book;

import com.jaltelio.QDReader.components.entity.ReviewPage;

public abstract interface DownloadListener2 {
   public abstract void onDone(boolean success);

   public abstract void onError(String message, int errorCode);

   public abstract void onFinished(String message, long chapterId);

   public abstract void onProgress(ReviewPage page, long id);

   public abstract void onStart();
}
