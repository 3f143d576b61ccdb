/*
 * Keeps the selected site in step with the ViewPager on the week screen. Each page selection saves
 * its index under SettingSiteTypeId and then asks the activity to update its selected site.
 */
package com.jaltelio.QDReader;

import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class MissBookWeekPageChangeListener implements ViewPager.OnPageChangeListener {

    final MissBookWeekActivity activity;

    MissBookWeekPageChangeListener(MissBookWeekActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onPageScrolled(int i, float f, int i1) {

    }

    @Override
    public void onPageSelected(int index) {
        // The index is saved as a string before updateSelectedSite runs. The same key is written
        // by MissBookWeekSiteSelectListener.
        QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(index));
        activity.updateSelectedSite();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
