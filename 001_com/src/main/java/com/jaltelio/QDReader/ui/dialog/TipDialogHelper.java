/*
 * Shows two-button confirmation dialogs 290dp wide. The resource-id methods resolve their strings
 * and forward to showTipDialogWithButtons, which builds, wires and shows the dialog in one call.
 * Every button closes the dialog before calling the caller's listener, if there is one.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class TipDialogHelper {

    /**
     * The left button gets no listener here, so it only closes the dialog.
     */
    public static void showTipDialog(Context context, int titleResId, int negativeResId, int positiveResId, QDUICommonTipDialog.RightClickListener clickListener) {
        AppMethodBeat.i(24601);
        showTipDialogWithButtons(context, context.getResources().getString(titleResId),
                context.getResources().getString(negativeResId),
                context.getResources().getString(positiveResId),
                clickListener,
                null);
        AppMethodBeat.o(24601);
    }

    /**
     * The left and right button labels are fixed to R.string.btf and R.string.c5e.
     */
    public static void showSimpleTipDialog(Context context, int titleResId, QDUICommonTipDialog.RightClickListener clickListener) {
        AppMethodBeat.i(24599);
        showTipDialog(context, titleResId, R.string.btf, R.string.c5e, clickListener);
        AppMethodBeat.o(24599);
    }

    public static void showTipDialogWithButtons(Context context, String titleStr,  String leftStr, String rightStr, QDUICommonTipDialog.RightClickListener rightListener, QDUICommonTipDialog.RightClickListener leftListener) {
        AppMethodBeat.i(24608);
        // The builder inflates through TrackingLayoutInflater rather than the context's plain
        // inflater.
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context, TrackingLayoutInflater.from(context));

        builder.setButtonType(1);
        builder.setTitle(titleStr);

        builder.setLeftText(leftStr);
        // Dismiss runs before the caller's listener, so the listener sees a dialog that is already
        // closing; a null leftListener makes this a plain close.
        builder.setLeftListener(new QDUICommonTipDialog.LeftClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppMethodBeat.i(24520);
                dialog.dismiss();
                DialogInterface.OnClickListener onClickListener = leftListener;
                if (onClickListener != null) {
                    onClickListener.onClick(dialog, which);
                }
                AppMethodBeat.o(24520);

            }
        });
        builder.setRightText(rightStr);
        builder.setRightListener(new QDUICommonTipDialog.RightClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppMethodBeat.i(24860);
                dialog.dismiss();
                // Held as the base DialogInterface.OnClickListener type, which RightClickListener
                // is; null means close only.
                DialogInterface.OnClickListener onClickListener = rightListener;
                if (onClickListener != null) {
                    onClickListener.onClick(dialog, which);
                }
                AppMethodBeat.o(24860);
            }
        });
        // The OK listener only dismisses and offers no caller hook.
        builder.setOkListener((dialog, which) -> {
            AppMethodBeat.i(24611);
            dialog.dismiss();
            AppMethodBeat.o(24611);
        });
        builder.setWidth(DensityUtil.dpToPx(290.0F));
        QDUICommonTipDialog dialog = builder.build();
        dialog.show(true);
        AppMethodBeat.o(24608);
    }
}
