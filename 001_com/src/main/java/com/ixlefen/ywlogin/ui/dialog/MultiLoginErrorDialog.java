/*
 * Custom RelativeLayout that is also its own click listener, built from a context and an existing
 * DialogBuilder. The constructor stores both before calling init, so init can already use them.
 * init, onClick and goToSearchPasswordActivity are native, matching the three vmppro.init calls in
 * the static block.
 */
package com.ixlefen.ywlogin.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

import shellsuperv.vmppro;

public class MultiLoginErrorDialog extends RelativeLayout implements View.OnClickListener {
    static {
        vmppro.init(2842);
        vmppro.init(2841);
        vmppro.init(2840);
    }

    private Context mContext;
    private DialogBuilder dialogBuilder;

    public MultiLoginErrorDialog(Context context, DialogBuilder mDialogBuilder) {
        super(context);
        AppMethodBeat.i(50687);
        mContext = context;
        dialogBuilder = mDialogBuilder;
        init();
        AppMethodBeat.o(50687);
    }

    private native void goToSearchPasswordActivity();

    private native void init();

    @Override
    public native void onClick(View v);
}
