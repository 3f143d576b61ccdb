/*
 * Builds a two-button tip dialog from string resources in the constructor and forwards taps to a
 * MobilePlayListener. Either button notifies the listener and then dismisses the dialog. Only
 * confirming also saves "1" under the SettingMobilePlayAudio config key, so that choice persists.
 * show() just displays the prebuilt dialog.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class MobilePlayTipDialog {
    private final com.qd.ui.component.widget.dialog.QDUICommonTipDialog dialog;
    private Context context;
    private MobilePlayListener listener;

    public MobilePlayTipDialog(Context context, final long bookId, MobilePlayListener listener) {
        AppMethodBeat.i(24163);
        this.context = context;
        this.listener = listener;

        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
        // Button type 1 with separate left and right listeners: left cancels and right confirms.
        builder.setButtonType(1);
        builder.setWindowType(2);
        builder.setTitle(this.context.getResources().getString(R.string.ad3));
        builder.setWidth(DensityUtil.dpToPx(288.0f));
        builder.setTitleSize(18.0f);
        builder.setSubtitle(this.context.getResources().getString(R.string.ad2));
        builder.setLeftText(this.context.getResources().getString(R.string.btf));
        builder.setRightText(this.context.getResources().getString(R.string.b4a));
        builder.setLeftListener((dialog, which) -> onNegativeClick(dialog, which));
        builder.setRightListener((dialog, which) -> onPositiveClick(dialog, which));

        dialog = builder.build();
        AppMethodBeat.o(24163);
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        AppMethodBeat.i(24183);
        if (listener != null) {
            listener.onCancel();
        }
        // Dismissed after the listener call, so the listener runs while the dialog is still
        // showing.
        dialog.dismiss();
        AppMethodBeat.o(24183);
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        AppMethodBeat.i(24175);
        if (listener != null) {
            listener.onConfirm();
        }
        dialog.dismiss();

        // Written after dismissing; cancelling never writes this key, so a refusal is not stored.
        QDConfig.getInstance().SetSetting("SettingMobilePlayAudio", String.valueOf(1));
        AppMethodBeat.o(24175);
    }

    public void show() {
        AppMethodBeat.i(24169);
        if (dialog != null) {
            dialog.show();
        }
        AppMethodBeat.o(24169);
    }

    public interface MobilePlayListener {
        /**
         * 同意播放
         */
        void onConfirm();

        /**
         * 不同意播放
         */
        void onCancel();
    }
}
