/*
 * Builds a condition dialog from a JSON object plus the first entry of a limit list, shows it, and
 * records an exposure for each show. The dialog is built on the first show that has info and is
 * reused afterward. Its right button hands the object's ActionUrl to ActionUrlProcess.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.qd.ui.component.widget.dialog.ConditionDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.ExposureTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CirclePermissionDialog {
    protected Context context;
    /**
     * Read for Title, SubTitle, UserHeadIcon, ActionText and ActionUrl; when null, show() displays
     * nothing and tracks nothing.
     */
    private JSONObject info;
    /**
     * Only element 0 is read, for its LimitName and Tips.
     */
    private JSONArray limitList;
    private ConditionDialog dialog;

    public CirclePermissionDialog(Context context, JSONObject info, JSONArray limitList) {
        this.context = context;
        this.info = info;
        this.limitList = limitList;
    }

    /**
     * Right-button handler. The dialog and id arguments only match the listener signature, and the
     * dialog is not dismissed here. A blank or missing URL does nothing.
     */
    private void openActionUrl(DialogInterface dialog, int id) {
        AppMethodBeat.i(24829);
        String url = info.optString("ActionUrl");
        if (!StringUtils2.isBlank(url)) {
            ActionUrlProcess.process(context, Uri.parse(url));
        }
        AppMethodBeat.o(24829);
    }

    public void show() {
        AppMethodBeat.i(24822);
        // Returning early while visible avoids a second show and a second exposure record.
        if (dialog != null && dialog.isShowing()) {
            AppMethodBeat.o(24822);
            return;
        }

        if (info != null) {
            String limitName = "";
            String tips = "";

            // A null or empty list, or a first entry that is not an object, leaves both values
            // empty.
            if (limitList != null && limitList.length() > 0) {
                JSONObject obj = limitList.optJSONObject(0);
                if (obj != null) {
                    limitName = obj.optString("LimitName", "");
                    tips = obj.optString("Tips", "");
                }
            }

            // Built only once, so values read on later calls do not change an existing dialog.
            if (dialog == null) {
                ConditionDialog.Builder builder = new ConditionDialog.Builder(context);
                builder.setTitle(info.optString("Title", ""));
                builder.setSubTitle(info.optString("SubTitle", ""));
                builder.setAvatarUrl(info.optString("UserHeadIcon", ""));
                builder.setFansLevel(limitName);
                builder.setFansValue(tips);
                builder.setRightText(info.optString("ActionText"));
                builder.setRightListener((di, which) -> openActionUrl(di, which));
                builder.setLeftText(context.getString(R.string.btf));

                builder.setWidth(DensityUtil.dpToPx(290.0f));

                dialog = builder.build();
            }

            dialog.show();

            Map<String, String> map = new HashMap<>();
            map.put("col", "permission");
            // Tracked under the host's simple class name plus a suffix; a context of class
            // MainActivity gives "MainActivity_CircleInsertImageDialog".
            ExposureTracker.trackDialog(dialog, context.getClass().getSimpleName() + "_CircleInsertImageDialog",
                    map, dialog.getIds(), new SingleTrackerItem.Builder().setCol("permission").build());
        }

        AppMethodBeat.o(24822);
    }
}
