/*
 * Broadcast receiver that drives the message service's connection from system and app events.
 * Screen on and off open and close the connection, but only outside socket mode. Connectivity
 * changes act only in socket mode: a connected network reopens the connection, and a network that
 * is not connected cancels the two alarms and drops the heartbeat client. A completed login starts
 * the worker thread and, in socket mode, closes and then reopens the connection.
 */
package com.jaltelio.QDReader.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltelio.QDReader.core.util.Logger;

final class MsgServiceReceiver extends BroadcastReceiver
{
    final MsgService service;
    
    MsgServiceReceiver(MsgService paramMsgService)
    {
        super();
        this.service = paramMsgService;
    }
    
    @Override
    public final void onReceive(Context paramContext, Intent paramIntent)
    {
        Logger.log("onReceive:" + paramIntent.getAction());
        // The intent must carry an action, since each check calls a method on it. Screen actions
        // are compared ignoring case, the others exactly.
        if (paramIntent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_ON"))
        {
            if (!MsgService.isSocketMode(this.service))
                MsgService.getConnection(this.service).openConnection();
        }
        else if (paramIntent.getAction().equalsIgnoreCase("android.intent.action.SCREEN_OFF"))
        {
            if (!MsgService.isSocketMode(this.service))
                MsgService.getConnection(this.service).closeConnection();
        }
        else if (paramIntent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
        {
            if (MsgService.isSocketMode(this.service))
            {
                if (MsgService.getConnectivityManager(this.service) == null)
                    MsgService.setConnectivityManager(this.service, (ConnectivityManager)this.service.getSystemService("connectivity"));
                NetworkInfo localNetworkInfo = MsgService.getConnectivityManager(this.service).getActiveNetworkInfo();
                if (localNetworkInfo != null)
                {
                    NetworkMonitor localNetworkMonitor = new NetworkMonitor(localNetworkInfo);
                    // The new snapshot is stored and acted on only when isChanged returns false
                    // for it; otherwise this broadcast does nothing more.
                    if (!MsgService.getNetworkMonitor(this.service).isChanged(localNetworkMonitor))
                    {
                        MsgService.getNetworkMonitor(this.service).update(localNetworkMonitor);
                        if (MsgService.getNetworkMonitor(this.service).isConnected())
                        {
                            MsgService.resetConnectionState(this.service);
                            this.service.reopenConnection();
                        }
                        else
                        {
                            // When not connected, both alarms are cancelled by their action
                            // strings and the heartbeat client is set to null before the reset.
                            this.service.cancelAlarm("com.jaltelio.QDReader.message.ACTION_WATCHING_DOG");
                            this.service.cancelAlarm("com.jaltelio.QDReader.message.ACTION_REOPEN_CONNECTION");
                            MsgService.setHeartbeat(this.service, (MessageClient) null);
                            MsgService.resetConnectionState(this.service);
                        }
                    }
                }
                else
                {
                    // With no active network, the stored snapshot is set to null and the
                    // connection is closed.
                    MsgService.getNetworkMonitor(this.service).update(null);
                    MsgService.callCloseConnection(this.service);
                }
            }
        }
        else if ("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE".equals(paramIntent.getAction()))
        {
            MsgService.callStartWorkerThread(this.service);
            if (MsgService.isSocketMode(this.service))
            {
                // The close comes first, so an existing connection is shut before openConnection
                // runs.
                MsgService.callCloseConnection(this.service);
                this.service.openConnection();
            }
        }
    }
}
