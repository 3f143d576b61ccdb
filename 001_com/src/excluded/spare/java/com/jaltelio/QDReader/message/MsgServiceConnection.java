/*
 * Binds the activity to MsgService. On connect it stores the service from the binder and refreshes
 * the adapter. On disconnect it sets the stored service to null, so code that uses it must allow
 * for null.
 */
package com.jaltelio.QDReader.message;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class MsgServiceConnection
  implements ServiceConnection
{
  final MsgActivity activity;

  MsgServiceConnection(MsgActivity paramMsgActivity)
  {
    this.activity = paramMsgActivity;
  }

  @Override
  public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    // The cast works only for a binder of type MsgServiceBinder, so it needs an in-process
    // service.
    MsgActivity.setMsgService(this.activity, ((MsgServiceBinder)paramIBinder).getService());
    MsgActivity.getAdapter(this.activity).refresh();
  }

  @Override
  public final void onServiceDisconnected(ComponentName paramComponentName)
  {
    MsgActivity.setMsgService(this.activity, (MsgService) null);
  }
}
