/*
 * Runnable that opens the soft keyboard on an EditText read from the PhoneCodeActivity through
 * _access$100.
 */
package com.ixlefen.ywlogin.ui.phone;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.ui.utils.KeyboardUtils;

class PhoneCodeActivity$2 implements Runnable {
    final PhoneCodeActivity this$0;

    PhoneCodeActivity$2(PhoneCodeActivity activity) {
        this$0 = activity;
    }

    @Override
    public void run() {
        AppMethodBeat.i(52440);
        // When the accessor returns null, nothing is shown, so running before that EditText exists
        // does no harm.
        if (PhoneCodeActivity._access$100(this$0) != null) {
            KeyboardUtils.showSoftInput(PhoneCodeActivity._access$100(this$0), 2);
        }
        AppMethodBeat.o(52440);
    }
}
