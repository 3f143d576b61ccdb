/*
 * Shows a transparent, centred loading dialog whose image spins without stopping while the dialog
 * is visible. getView inflates the layout and builds the rotation, showAtCenter restarts that
 * rotation and shows the dialog, and the dismiss listener stops it again.
 */
package com.jaltelio.QDReader.live.ui.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.live.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LiveLoadingDialog extends BaseDialog {

    private RotateAnimation rotate;
    private ImageView ivLoading;

    public LiveLoadingDialog(Context context) {
        super(context);
        AppMethodBeat.i(69820);
        setTransparent(true);
        AppMethodBeat.o(69820);
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(69827);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading_view, null);
        ivLoading = view.findViewById(R.id.ivLoading);
        // Rotates 0 to 360 degrees around the image's own centre (0.5 of its width and height),
        // taking 1000 ms per turn and repeating forever.
        rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        ivLoading.startAnimation(rotate);
        AppMethodBeat.o(69827);
        return view;
    }

    @Override
    public void showAtCenter() {
        AppMethodBeat.i(69831);
        // ivLoading is null until getView has run, so before the first inflation the restart is
        // skipped. Once inflated, the spin restarts even when the dialog is already visible.
        if (ivLoading != null) {
            ivLoading.clearAnimation();
            ivLoading.startAnimation(rotate);
        }
        if (isShowing()) {
            // The trace call is closed before this early return, so it stays paired with the
            // opening call.
            AppMethodBeat.o(69831);
            return;
        }
        touchDismiss(false);
        setGravity(Gravity.CENTER);
        setBackGroundStyle(1);
        setWindowAnimations(android.R.style.Animation_Dialog);
        show(0, 0);
        // The listener is set after each show, and it stops the animation when the dialog is
        // dismissed.
        this.setOnDismissListener(this::clearLoadingAnimation);
        AppMethodBeat.o(69831);
    }

    private void clearLoadingAnimation(DialogInterface dialog) {
        AppMethodBeat.i(69832);
        ivLoading.clearAnimation();
        AppMethodBeat.o(69832);
    }

}
