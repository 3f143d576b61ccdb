/*
 * Tracks the binding to MsgService for DiscussAreaActivity, storing the service in the activity's
 * msgService field on connect and clearing it to null on disconnect.
 */
package com.jaltelio.QDReader;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jaltelio.QDReader.components.msg.MsgServiceBinder;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.service.MsgService;

class MsgServiceConnection
        implements ServiceConnection
{
    final DiscussAreaActivity activity;

    MsgServiceConnection(DiscussAreaActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }




    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        try
        {
            // The binder is cast to MsgServiceBinder; a binder of another type throws
            // ClassCastException, which is logged and leaves msgService unchanged.
            this.activity.msgService = ((MsgService)((MsgServiceBinder)binder).getService());
        }
        catch (Exception e)
        {
            QDLog.exception(e);
        }
    }

    public void onServiceDisconnected(ComponentName name)
    {
        this.activity.msgService = null;
    }
}
