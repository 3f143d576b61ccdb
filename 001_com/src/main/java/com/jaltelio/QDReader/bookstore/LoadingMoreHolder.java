/*
 * Wraps a QDLoadingMoreView as a RecyclerView row and keeps a typed reference to it, so callers
 * can use it without casting itemView.
 */
package com.jaltelio.QDReader.bookstore;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDLoadingMoreView;

public class LoadingMoreHolder
  extends RecyclerView.ViewHolder
{
  public QDLoadingMoreView loadingView;
  
  public LoadingMoreHolder(QDLoadingMoreView loadingView)
  {
    super(loadingView);
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    // The same object that was passed to super as itemView.
    this.loadingView = loadingView;
  }
}
