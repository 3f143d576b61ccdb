/*
 * Copies text to the system clipboard and can show a short toast to confirm it. copy always shows
 * the toast with the default message. copyToClipboard lets callers turn the toast off or give
 * their own text. It does nothing when context is null, and it logs any failure instead of
 * throwing.
 */
package com.jaltelio.QDReader.clipboard;

import android.content.Context;

import com.jaltelio.QDReader.color3.StringRes2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.yw.baseutil.DeviceUtil2;

public class ClipboardHelper {

    public static void copy(Context context, String content) {
        AppMethodBeat.i(40573);
        copyToClipboard(context, content, true, null);
        AppMethodBeat.o(40573);
    }

    public static void copyToClipboard(Context context, String content, boolean showToast, String toastContent) {
        AppMethodBeat.i(40572);
        if (context == null) {
            AppMethodBeat.o(40572);
            return;
        }
        try {
            DeviceUtil2.copyToClipboard(context, content);
            if (showToast) {
                // A blank or null toastContent falls back to the string resource, so the null
                // passed by copy shows the default text.
                QDToast.show(context,
                        StringUtils2.isBlank(toastContent) ? context.getResources().getString(StringRes2.fuzhidaojianqieban) : toastContent, 0, context.getClass().getName());
            }
        } catch(Exception e) {
            Logger.exception(e);
        }
       AppMethodBeat.o(40572);
    }
}
