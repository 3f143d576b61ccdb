/*
 * Reports which headset route is active. A wired headset is checked first through AudioManager,
 * then the Bluetooth A2DP, headset and health profile connections on the default adapter, mapped
 * to the result codes documented on getHeadsetState.
 */
package com.jaltelio.QDReader.audiobook.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class HeadsetUtil {

    /**
     * 获取耳机状态
     * @param context
     * @return 1:有线耳机连接
     * 2:蓝牙耳机连接
     * -1:设备不支持蓝牙
     * -2:未连接
     */
    public static int getHeadsetState(Context context) {
        AppMethodBeat.i(72958);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isWiredHeadsetOn()) {
            AppMethodBeat.o(72958);
            return 1;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No adapter means the device has no Bluetooth, so -1 is returned.
        if (adapter == null) {
            AppMethodBeat.o(72958);
            return -1;
        }//设备支持蓝牙
        // A disabled adapter falls through to -2, meaning not connected.
        if (adapter.isEnabled()) {
            int state_a2dp = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
            int state_headset = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            int state_health = adapter.getProfileConnectionState(BluetoothProfile.HEALTH);

            // Each profile state becomes its profile constant when connected and -1 otherwise.
            // Only the comparison with -1 matters below, so any connected profile yields 2.
            if(state_a2dp == BluetoothProfile.STATE_CONNECTED){
                state_a2dp = BluetoothProfile.A2DP;
            }else{
                state_a2dp = -1;
            }

            if(state_headset == BluetoothProfile.STATE_CONNECTED){
                state_headset = BluetoothProfile.HEADSET;
            }else{
                state_headset = -1;
            }

            if(state_health == BluetoothProfile.STATE_CONNECTED){
                state_health = BluetoothProfile.HEALTH;
            }else{
                state_health = -1;
            }



            int bluetoothState = -1;
            if (state_a2dp != -1) {
                bluetoothState = state_a2dp;
            } else if (state_headset != -1) {
                bluetoothState = state_headset;
            } else if (state_health != -1) {
                bluetoothState = state_health;
            }
            if (bluetoothState != -1) {
                AppMethodBeat.o(72958);
                return 2; //蓝牙耳机连接
            }
        }
        AppMethodBeat.o(72958);
        return -2;
    }
 
}
