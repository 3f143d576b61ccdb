package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class MissBookWeekPageChangeListener implements android.support.v4.view.dg {

    final MissBookWeekActivity activity;

    MissBookWeekPageChangeListener(MissBookWeekActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void a(int i, float f, int i1) {

    }

    @Override
    public void a_(int index) {
        QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(index));
        activity.selectSiteTab();
    }

    @Override
    public void b(int i) {

    }
}
