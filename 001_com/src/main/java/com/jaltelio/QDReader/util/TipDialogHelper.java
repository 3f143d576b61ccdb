/*
 * Shows a two-button confirmation dialog whose right button shares a red pocket through
 * ShareHelper, using the ids and content passed in. The left button and the dismiss listener have
 * empty handlers, so they do nothing beyond what the dialog itself does.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.content.DialogInterface;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.other.ShareHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class TipDialogHelper {

    /**
     * Builds and shows a new dialog on every call and keeps no reference to it, so repeated calls
     * open separate dialogs.
     */
    public void showConfirmDialog(Context context, String redPocketId, String shareImage, String shareContent,
                                  long userId, long bookId) {
        AppMethodBeat.i(7748);
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
        builder.setButtonType(1);
        builder.setIconRes(R.drawable.akw);
        builder.setTitle(context.getString(R.string.c4r));
        builder.setLeftText(context.getString(R.string.atw));
        builder.setRightText(context.getString(R.string.alp));
        builder.setLeftListener(new QDUICommonTipDialog.LeftClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The click handler captures the method arguments, so the share uses the values from the
        // call that opened this dialog.
        builder.setRightListener(new QDUICommonTipDialog.RightClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppMethodBeat.i(8005);
                ShareHelper.shareRedPocket(context, redPocketId, shareImage, shareContent, userId, bookId);
                AppMethodBeat.o(8005);
            }
        });

        builder.setOnDismissListener(new QDUICommonTipDialog.DismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        QDUICommonTipDialog dialog = builder.create(false);
        dialog.show();
        AppMethodBeat.o(7748);
    }
}
