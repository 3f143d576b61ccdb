/*
 * Turns a payment result produced by the PayResultReceiver base class into user feedback. Every
 * result is logged. Statuses -5, -4 and -3 show the result's info text as a toast, status 0 tells
 * the charge listener 0, and any other status is only logged.
 */
package com.jaltelio.QDReader.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.pay.core.PayResultReceiver;
import com.ixlefen.pay.core.entity.PayResultItem;

public class YWPayResultReceiver extends PayResultReceiver {
    private ChargeReceiver.OnChargeCompleteListener listener;

    public YWPayResultReceiver(@NonNull ChargeReceiver.OnChargeCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(8729);
        try {
            // Any exception raised here, by the base class, by a null result or by the toast, is
            // caught below and only logged, so the listener hears nothing in that case.
            super.onReceive(context, intent);
            PayResultItem result = getResult();
            Logger.e(result.toString());
            int status = result.mStatu;
            if (status == -5 || status == -4 || status == -3) {
                QDToast.show(context, result.mInfo, 0);
            } else if (status == 0) {
                ChargeReceiver.OnChargeCompleteListener onChargeCompleteListener = this.listener;
                if (onChargeCompleteListener != null) {
                    // This passes 0 for success, unlike ChargeReceiver, which passes -1 for any
                    // broadcast.
                    onChargeCompleteListener.onReceiveComplete(0);
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(8729);
    }
}
