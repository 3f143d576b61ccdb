/*
 * Handles a tap on a FindAdapter row. It hides the row's point view at once, opens the entry's
 * actionUrl with its name, and saves the entry as read. It then recomputes the red dot over the
 * adapter's current items and sends a tracking event keyed from the entry name.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.OperationEntry;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.KeyUtil;

class FindItemClickListener implements View.OnClickListener {
    final FindAdapter adapter;

    FindItemClickListener(FindAdapter adapter) {
        this.adapter = adapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the point on the clicked view itself; markAsRead then makes hasNewUpdate return
        // false, so later binds keep it hidden.
        v.findViewById(R.id.point).setVisibility(View.GONE);
        OperationEntry ope = (OperationEntry) v.getTag();
        adapter.activity.openUrl(ope.actionUrl, ope.name);
        String value = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
        int siteTypeId = Integer.parseInt(value);
        adapter.markAsRead(ope);
        // Recomputed after markAsRead, so the just-read entry no longer counts toward the red dot.
        adapter.refreshRedDot(adapter.items);
        adapter.activity.trackEvent("" + KeyUtil.toKey(ope.name), false);
    }
}
