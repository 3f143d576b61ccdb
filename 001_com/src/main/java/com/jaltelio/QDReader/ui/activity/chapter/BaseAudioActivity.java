/*
 * Stops audio playback through the shared QDAudioManager.INSTANCE when the activity stops. If a
 * subclass opts in, it also stops playback on wired headset plug changes and Bluetooth headset
 * disconnects. The filters and one shared receiver are built in onCreate, registered in onStart
 * and unregistered in onStop.
 */
package com.jaltelio.QDReader.ui.activity.chapter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.QDAudioManager;

import java.util.HashMap;
import java.util.Map;

public class BaseAudioActivity extends BaseActivity {
    private IntentFilter mIntentHeadsetPlug;
    private IntentFilter mIntentBlueToothHeadsetPlug;
    private BroadcastReceiver mHeadsetPlugReceiver;

    public BaseAudioActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Defaults to false, which leaves the filters and receiver null. It is checked in onCreate,
     * onStart and onStop, so an override must return the same value each time, or onStart would
     * register fields that were never built.
     */
    protected boolean registerHeadsetPlugReceiver() {
        return false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (registerHeadsetPlugReceiver()) {
            mIntentHeadsetPlug = new IntentFilter();
            mIntentHeadsetPlug.addAction("android.intent.action.HEADSET_PLUG");  //有线耳机插拔广播

            // 蓝牙耳机连接广播
            mIntentBlueToothHeadsetPlug = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED); //蓝牙耳机插拔广播
            mHeadsetPlugReceiver = new BroadcastReceiver() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Predicate.class);
                    }
                }

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {// 蓝牙耳机
                        // The broadcast alone is not read for direction here; instead the
                        // adapter's current headset profile state is queried, and only a
                        // disconnected state stops playback.
                        if (BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_DISCONNECTED) {
                            QDAudioManager.INSTANCE.stopPlay();
                        }
                    } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {// 有线耳机
                        if (intent.hasExtra("state")) {
                            int state = intent.getIntExtra("state", 0);
                            // HEADSET_PLUG reports 0 for unplugged and 1 for plugged, so either
                            // change stops playback; an intent without a "state" extra is ignored.
                            if (state == 0 || state == 1) {
                                QDAudioManager.INSTANCE.stopPlay();
                            }
                        }
                    }

                }
            };
        }
        Map args = new HashMap();
        configActivityData(this, args);
    }

    protected void onStart() {
        super.onStart();

        if (registerHeadsetPlugReceiver()) {
            // One receiver is registered under both filters, and onReceive tells the two sources
            // apart by action.
            regReceiver(mHeadsetPlugReceiver, mIntentHeadsetPlug);
            regReceiver(mHeadsetPlugReceiver, mIntentBlueToothHeadsetPlug);
        }
    }

    protected void onStop() {
        super.onStop();

        if (registerHeadsetPlugReceiver()) {
            unRegReceiver(mHeadsetPlugReceiver);
        }
        // Runs whether or not the subclass opted in, so playback never outlives onStop.
        QDAudioManager.INSTANCE.stopPlay();
    }
}
