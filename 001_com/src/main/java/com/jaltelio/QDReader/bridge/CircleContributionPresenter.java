/*
 * Checks and requests notification permission for the reader. hasPermission asks PushNotifyHelper
 * whether notifications are enabled. requestPermission shows a tip dialog and passes the user's
 * choice back through the callback.
 */
package com.jaltelio.QDReader.bridge;

import android.app.Activity;
import android.content.Context;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.reader.bridge.PermissionChecker;
import com.jaltelio.QDReader.util.ListenerHolder;
import com.jaltelio.QDReader.util.PushNotifyHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class CircleContributionPresenter implements PermissionChecker {
    @Override
    public boolean hasPermission(Context context) {
        AppMethodBeat.i(8713);
        boolean isNotificationEnabled = PushNotifyHelper.isNotificationEnabled(context);
        AppMethodBeat.o(8713);
        return isNotificationEnabled;
    }

    @Override
    public void requestPermission(Activity activity, String note, final PermissionChecker.PermissionCallback permissionCallback) {
        AppMethodBeat.i(8725);
        // The dialog lists one declaration entry: the checkbox icon beside the caller's note text.
        List<QDUICommonTipDialog.DeclareInfo> arrayList = new ArrayList<>();
        arrayList.add(new QDUICommonTipDialog.DeclareInfo(R.drawable.vector_checkbox_check, note));
        PushNotifyHelper.showTipDialog(activity, "qd_reader_activity", arrayList, new ListenerHolder.StateListener() {
            @Override
            public void onStateChanged(boolean z, boolean z2) {
                AppMethodBeat.i(8617);
                // Only the first state flag reaches the callback. A null callback is allowed, so
                // the dialog still shows without a listener.
                if (permissionCallback != null) {
                    permissionCallback.onResult(z);
                }
                AppMethodBeat.o(8617);
            }
        });
        AppMethodBeat.o(8725);
    }

}
