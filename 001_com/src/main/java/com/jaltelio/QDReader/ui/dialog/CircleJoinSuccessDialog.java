/*
 * Shows a single-button tip dialog over the given Activity until it has been dismissed once, using
 * a stored setting as the gate. The setting defaults to "0" and the dismiss listener writes "1",
 * so later calls skip the dialog.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.app.Activity;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CircleJoinSuccessDialog {

    public static void showJoinSuccessDialog(final Activity context) {
        AppMethodBeat.i(24765);
        // A null or finishing Activity gets no dialog, since a window cannot be attached to it.
        if (context != null && !context.isFinishing()) {
            // Shown only once; the flag is stored when the dialog is dismissed
            String settingValue = QDConfig.getInstance().GetSetting("SettingCircleJoinSuccess", "0");
            // The digit check keeps Integer.valueOf from throwing on non-numeric text. "0" shows
            // the dialog, "1" hides it, and a non-numeric value hides it too.
            if (StringUtils2.isAllDigits(settingValue) && Integer.valueOf(settingValue) < 1) {
                QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
                builder.setButtonType(0);
                builder.setTitle(ApplicationContext.getInstance().getString(R.string.b1d));
                builder.setSubtitle(ApplicationContext.getInstance().getString(R.string.a50));
                builder.setIconRes(R.drawable.aov);
                builder.setOkText(ApplicationContext.getInstance().getString(R.string.crz));
                builder.setOkListener((di, which) -> {
                    AppMethodBeat.i(24772);
                    di.dismiss();
                    AppMethodBeat.o(24772);
                });
                // Written on any dismissal, not only the OK button, so closing the dialog another
                // way also counts.
                builder.setOnDismissListener(dialog -> {
                    AppMethodBeat.i(24768);
                    QDConfig.getInstance().SetSetting("SettingCircleJoinSuccess", "1");
                    AppMethodBeat.o(24768);
                });
                builder.setWidth(DensityUtil.dpToPx(290.0f));
                QDUICommonTipDialog dialog = builder.build();
                dialog.show();
            }
            // Closes the trace bracket before the early return so each entry has a matching exit.
            AppMethodBeat.o(24765);
            return;
        }

        AppMethodBeat.o(24765);
    }
}
