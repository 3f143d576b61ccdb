/*
 * Loading dialog on top of BaseDialog that holds an ImageView, a TextView, an AnimationDrawable, a
 * message string and a back flag. showDialog, startAnimation, dismiss, getView and the Handler's
 * dispatchMessage are native. Each static block makes as many vmppro.init calls as its class
 * declares native methods: five for the dialog and one for the Handler.
 */
package com.ixlefen.ywlogin.ui.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;

import shellsuperv.vmppro;

public class LoadingRechargeDialog extends BaseDialog {
    static {
        vmppro.init(2847);
        vmppro.init(2846);
        vmppro.init(2845);
        vmppro.init(2844);
        vmppro.init(2843);
    }


    /**
     * Hides BaseDialog.mContext. It is assigned only after super(context) returns, so it is still
     * null while the base constructor runs.
     */
    private Context mContext;
    private View view;
    private ImageView mImageView;
    private TextView show_message;
    private AnimationDrawable mAnimationDrawable;
    private String message;
    private boolean isBack;

    public LoadingRechargeDialog(Context context) {
        super(context);
        AppMethodBeat.i(50616);
        mContext = context;
        AppMethodBeat.o(50616);
    }

    /**
     * Static accessor that LoadingRechargeDialog$1 uses to reach the animation drawable before
     * starting it.
     */
    static native AnimationDrawable _access$000(LoadingRechargeDialog dialog);

    @Override
    public native void dismiss();

    @Override
    protected native View getView();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so the
     * dialog must be created on a thread that has one, such as the main thread.
     */
    private Handler mStartAnimationHandler = new Handler() {
        static {
            vmppro.init(2927);
        }

        @Override
        public native void dispatchMessage(Message msg);

    };
    public native void showDialog(String httpParamBean);

    public native void startAnimation();
}
