/*
 * Runnable that, when run, finishes the LoginModel's activity fetched through
 * LoginModel._access$300. The finish call is bracketed by Matrix method-trace entry and exit
 * marks.
 */
package com.ixlefen.ywlogin.ui.model;

import com.tencent.matrix.trace.core.AppMethodBeat;

class FinishActivityTask implements Runnable{

    final LoginModel model;

    FinishActivityTask(LoginModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        AppMethodBeat.i(51292);
        LoginModel._access$300(model).finish();
        AppMethodBeat.o(51292);
    }
}
