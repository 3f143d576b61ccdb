/*
 * Receives the wake-result callback from the push library and passes it to the base
 * implementation, wrapped only in trace markers.
 */
package com.ixlefen.push.receiver;

import android.content.Context;

import cn.jpush.android.service.WakedResultReceiver;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class KeepActiveReceiver extends WakedResultReceiver {

    /**
     * 拉活结果回调
     */
    @Override
    public void onWake(Context context, int extras) {
        AppMethodBeat.i(114612);
        super.onWake(context, extras);
        AppMethodBeat.o(114612);
    }
}
