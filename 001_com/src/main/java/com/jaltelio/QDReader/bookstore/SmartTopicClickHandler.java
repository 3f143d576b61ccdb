/*
 * Handles the two tap targets of a smart topic bar. The close button hides the bar. Any other view
 * opens the bound item's link through the holder and records a statistics event whose name depends
 * on the stored site type setting and the hosting activity.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDBookStoreActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class SmartTopicClickHandler implements View.OnClickListener {
    final SmartTopicViewHolder owner;

    SmartTopicClickHandler(SmartTopicViewHolder paramSmartTopicViewHolder) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.owner = paramSmartTopicViewHolder;
    }

    @Override
    public void onClick(View paramView) {
        if (paramView.getId() == R.id.bookstore_smart_topic_close) {
            // topicLayout and the holder's layout come from the same id, so this hides the view
            // that also carries the link listener.
            this.owner.topicLayout.setVisibility(View.GONE);
        } else {
            this.owner.openUrlExternal(this.owner.item.linkUrl);
            // The setting is read as a string with "0" as default, and a non-integer value makes
            // parseInt throw. 0 selects the first event name of each pair below; any other number
            // selects the second.
            String settingSiteTypeId = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
            int genderType = Integer.parseInt(settingSiteTypeId);
            // The bar's context must be a BaseActivity, otherwise this cast throws.
            BaseActivity activity = (BaseActivity) this.owner.layout.getContext();
            EventParam customer = new EventParam(20161022, this.owner.item.linkUrl);
            // The event name also depends on whether the bar sits in QDBookStoreActivity.
            if ((activity instanceof QDBookStoreActivity)) {
                StatTracker.trackEvent((genderType == 0) ? "qd_C70" : "qd_C84", false, customer);
            } else {
                StatTracker.trackEvent((genderType == 0) ? "qd_B09" : "qd_B36", false, customer);
            }
        }
    }
}
