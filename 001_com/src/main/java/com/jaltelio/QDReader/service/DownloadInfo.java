/*
 * Plain holder for one download's int id, name and url, tied to the WallOfferGameDownLoadService
 * passed in; callers set the public fields after construction.
 */
package com.jaltelio.QDReader.service;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class DownloadInfo
{
  public DownloadInfo(WallOfferGameDownLoadService paramWallOfferGameDownLoadService)
  {
    this.service = paramWallOfferGameDownLoadService;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  public int id;
  public String name;
  public String url;
  final WallOfferGameDownLoadService service;
}
