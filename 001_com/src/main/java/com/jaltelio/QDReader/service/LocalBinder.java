/*
 * Binder that only carries the WallOfferGameDownLoadService it was built with, so a caller holding
 * this binder object can reach the service through getService and call its methods directly.
 */
package com.jaltelio.QDReader.service;

import android.os.Binder;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class LocalBinder extends Binder
{
  final WallOfferGameDownLoadService service;

  public LocalBinder(WallOfferGameDownLoadService paramWallOfferGameDownLoadService)
  {
    this.service = paramWallOfferGameDownLoadService;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  public WallOfferGameDownLoadService getService()
  {
    return this.service;
  }
}
