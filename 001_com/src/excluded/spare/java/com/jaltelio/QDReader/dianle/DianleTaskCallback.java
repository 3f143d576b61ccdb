/*
 * Passes async results to the view's handler as messages with what set to 1. arg1 0 carries the
 * data list in obj, and arg1 1 carries the error string. The handler then tells success from
 * failure by arg1 and processes both on its own looper thread.
 */
package com.jaltelio.QDReader.dianle;

import android.os.Message;

import com.obmelor.ResultCallback;

import java.util.List;

final class DianleTaskCallback implements ResultCallback
{
  final DianleSplendidAppView owner;
  
  DianleTaskCallback(DianleSplendidAppView dianlesplendidappview)
  {
    this.owner = dianlesplendidappview;
  }
  
  @Override
  public final void onData(List paramList)
  {
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.arg1 = 0;
    localMessage.obj = paramList;
    this.owner.handler.sendMessage(localMessage);
  }
  
  @Override
  public final void onError(String paramString)
  {
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.arg1 = 1;
    localMessage.obj = paramString;
    this.owner.handler.sendMessage(localMessage);
  }
}
