/*
 * Runnable that gets the dialog's AnimationDrawable through the static accessor and starts it; if
 * the accessor returned null, start() would throw NullPointerException.
 */
package com.ixlefen.ywlogin.ui.dialog;

import com.tencent.matrix.trace.core.AppMethodBeat;

class LoadingRechargeDialog$1 implements Runnable {
    final LoadingRechargeDialog dialog;

    LoadingRechargeDialog$1(LoadingRechargeDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        AppMethodBeat.i(50520);
        LoadingRechargeDialog._access$000(this.dialog).start();
        AppMethodBeat.o(50520);
    }
}
