/*
 * Forwards any broadcast it receives to an optional charge-complete listener as the result -1;
 * YWPayResultReceiver reuses the same listener interface and reports 0 for a successful payment.
 */
package com.jaltelio.QDReader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ChargeReceiver extends BroadcastReceiver {
    private OnChargeCompleteListener listener;

    /** The manifest's instance has no listener. */
    public ChargeReceiver() {
    }

    public ChargeReceiver(OnChargeCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(8734);
        if (listener != null) {
            // Sends -1 for every broadcast, whatever the intent holds; an instance made with the
            // no-argument constructor calls nothing.
            listener.onReceiveComplete(-1);
        }
        AppMethodBeat.o(8734);
    }

    public interface OnChargeCompleteListener {
        void onReceiveComplete(int chargeResult);
    }
}
