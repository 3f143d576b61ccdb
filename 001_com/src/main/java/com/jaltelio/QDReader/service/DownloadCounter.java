/*
 * Plain holder of three int counters for downloads, all starting at 0, plus the
 * WallOfferGameDownLoadService that created it; nothing here changes the counters.
 */
package com.jaltelio.QDReader.service;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class DownloadCounter
{
  public DownloadCounter(WallOfferGameDownLoadService paramWallOfferGameDownLoadService)
  {
    this.service = paramWallOfferGameDownLoadService;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  public int doneCount;
  public int pendingCount;
  public int totalCount;
  final WallOfferGameDownLoadService service;
}
