/*
 * Runnable that, when run, opens TeenagerStatusActivity with the Activity obtained from its
 * TeenagerJsInterface and a config from resetTeenagerStatus(2, null).
 */
package com.ixlefen.ywlogin.ui.teenager;

import android.app.Activity;

import com.tencent.matrix.trace.core.AppMethodBeat;

class TeenagerJsInterface$1 implements Runnable {
    final TeenagerJsInterface this$0;

    TeenagerJsInterface$1(TeenagerJsInterface teenagerjsinterface) {
        this$0 = teenagerjsinterface;
    }

    @Override
    public void run() {
        AppMethodBeat.i(58614);
        // The ternary only guards a null WeakReference. If the Activity was collected, get() still
        // yields null, and start receives null either way.
        TeenagerStatusActivity.start(TeenagerJsInterface._access$000(this$0) == null
                ? null
                : ((Activity) TeenagerJsInterface._access$000(this$0).get()),
                TeenagerJsInterface._access$100(this$0).resetTeenagerStatus(2, null));
        AppMethodBeat.o(58614);
    }
}
