/*
 * Relays one game download's progress from the download library to the rest of the app. Every
 * callback stores the library's task id in the service's downloadTaskId and broadcasts
 * android.intent.action.GAMEDOWN_PROGESS with the game id, an action label and the task id.
 * onStart and onProgress also report to the service through access$700, while onComplete and
 * onFailed update the service's downloadingGames, downloadedGames and downloadingTasks maps.
 */
package com.jaltelio.QDReader.service;

import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.ixlefen.download.lib.DownloadCallback;

class GameDownLoadListener
  implements DownloadCallback
{
  final WallOfferGameDownLoadService service;
  /**
   * Game id this listener was created for; as a string it is the key into the service maps, and it
   * goes with every broadcast.
   */
  final int id;

  GameDownLoadListener(WallOfferGameDownLoadService paramWallOfferGameDownLoadService, int paramInt)
  {
    this.service = paramWallOfferGameDownLoadService;
    this.id = paramInt;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  @Override
  public void onStart(long paramLong)
  {
    // The long task id is narrowed to int, keeping only its low 32 bits; downloadTaskId is a
    // single service field, so with several downloads it holds whichever callback ran last.
    this.service.downloadTaskId = ((int)paramLong);
    Intent localIntent = new Intent();
    localIntent.setAction("android.intent.action.GAMEDOWN_PROGESS");
    Bundle localBundle = new Bundle();
    localBundle.putInt("id", this.id);
    // Receivers tell events apart by these exact labels: Start, Pause, Progess, Complete and
    // Failed.
    localBundle.putString("action", "Start");
    localBundle.putInt("taskid", this.service.downloadTaskId);
    QDLog.e("downloadTaskId", String.valueOf(this.service.downloadTaskId));
    localIntent.putExtras(localBundle);
    // Reports progress 0 to the service before the Start broadcast goes out.
    WallOfferGameDownLoadService.access$700(this.service, this.id, this.service.downloadTaskId, 0);
    this.service.sendBroadcast(localIntent);
  }

  @Override
  public void onPause(long paramLong)
  {
    this.service.downloadTaskId = ((int)paramLong);
    Intent localIntent = new Intent();
    localIntent.setAction("android.intent.action.GAMEDOWN_PROGESS");
    Bundle localBundle = new Bundle();
    localBundle.putInt("id", this.id);
    localBundle.putString("action", "Pause");
    localBundle.putInt("taskid", this.service.downloadTaskId);
    localIntent.putExtras(localBundle);
    this.service.sendBroadcast(localIntent);
  }

  @Override
  public void onProgress(long paramLong, int paramInt)
  {
    this.service.downloadTaskId = ((int)paramLong);
    Intent localIntent = new Intent();
    localIntent.setAction("android.intent.action.GAMEDOWN_PROGESS");
    Bundle localBundle = new Bundle();
    localBundle.putInt("id", this.id);
    localBundle.putString("action", "Progess");
    // The value from the library goes under the key Progess, which receivers must read by that
    // exact name.
    localBundle.putInt("Progess", paramInt);
    localBundle.putInt("taskid", this.service.downloadTaskId);
    QDLog.e("id", String.valueOf(this.id));
    QDLog.e("downloadTaskId", String.valueOf(this.service.downloadTaskId));
    QDLog.e("Progess", String.valueOf(paramInt));
    localIntent.putExtras(localBundle);
    WallOfferGameDownLoadService.access$700(this.service, this.id, this.service.downloadTaskId, paramInt);
    this.service.sendBroadcast(localIntent);
  }

  @Override
  public void onComplete(long paramLong)
  {
    this.service.downloadTaskId = ((int)paramLong);
    Intent localIntent = new Intent();
    localIntent.setAction("android.intent.action.GAMEDOWN_PROGESS");
    Bundle localBundle = new Bundle();
    localBundle.putInt("id", this.id);
    localBundle.putString("action", "Complete");
    localBundle.putInt("taskid", this.service.downloadTaskId);
    localIntent.putExtras(localBundle);
    this.service.sendBroadcast(localIntent);
    // The entry is read from downloadingGames before it is removed there, so these three lines
    // must stay in this order; afterwards the game is only in downloadedGames.
    this.service.downloadedGames.put(String.valueOf(this.id), this.service.downloadingGames.get(String.valueOf(this.id)));
    this.service.downloadingGames.remove(String.valueOf(this.id));
    this.service.downloadingTasks.remove(String.valueOf(this.id));
  }

  @Override
  public void onFailed(long paramLong)
  {
    this.service.downloadTaskId = ((int)paramLong);
    Intent localIntent = new Intent();
    localIntent.setAction("android.intent.action.GAMEDOWN_PROGESS");
    Bundle localBundle = new Bundle();
    localBundle.putInt("id", this.id);
    localBundle.putString("action", "Failed");
    localBundle.putInt("taskid", this.service.downloadTaskId);
    localIntent.putExtras(localBundle);
    this.service.sendBroadcast(localIntent);
    // A failed game leaves both in-progress maps and, unlike in onComplete, is not added to
    // downloadedGames.
    this.service.downloadingGames.remove(String.valueOf(this.id));
    this.service.downloadingTasks.remove(String.valueOf(this.id));
  }
}
