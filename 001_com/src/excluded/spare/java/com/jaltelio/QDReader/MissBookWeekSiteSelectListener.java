package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.widget.QDTabView.TabViewClickListener;

/**
 * Tab click handler that saves the tab index under SettingSiteTypeId and then moves the pager
 * there.
 */
class MissBookWeekSiteSelectListener implements TabViewClickListener {

    final MissBookWeekActivity activity;

    MissBookWeekSiteSelectListener(MissBookWeekActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onTabViewClick(View view, int index) {
        QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(index));
        // Changing the page also fires MissBookWeekPageChangeListener, which writes the same key
        // again and refreshes the site.
        activity.viewPager.setCurrentItem(index);
    }
}
