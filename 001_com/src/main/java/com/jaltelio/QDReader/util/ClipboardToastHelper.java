/*
 * Copies a string to the system clipboard and can show a short toast afterwards. The toast shows
 * the caller's message, or a default string resource when that message is blank. copyText is the
 * shortcut that always shows the toast.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.yw.baseutil.DeviceUtil2;

public class ClipboardToastHelper {
    public static void copyText(Context context, String text) {
        AppMethodBeat.i(7931);
        copyTextWithToast(context, text, true, null);
        AppMethodBeat.o(7931);
    }

    /**
     * 复制文本到剪贴板，按需显示 Toast
     */
    public static void copyTextWithToast(Context context, String text, boolean needShowToast, String copyText) {
        AppMethodBeat.i(7926);
        // A null context ends the call with nothing copied and no toast, because both the copy and
        // the resource lookup need it.
        if (context == null) {
            AppMethodBeat.o(7926);
            return;
        }
        // Any exception from the copy or the toast is logged and swallowed, so callers never see a
        // failure.
        try {
            DeviceUtil2.copyToClipboard(context, text);
            if (needShowToast) {
                QDToast.show(context, StringUtils2.isBlank(copyText) ? context.getResources().getString(R.string.ap_) : copyText, Toast.LENGTH_SHORT, context.getClass().getName());
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(7926);
    }
}
