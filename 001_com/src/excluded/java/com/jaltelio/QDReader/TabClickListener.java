package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.TabClickCallback;

class TabClickListener
        implements TabClickCallback
{
    final DiscussAreaActivity activity;

    TabClickListener(DiscussAreaActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }



    public void onTabClick(View view, int position)
    {
        // Only moves the pager; tab highlighting follows from PageChangeListener calling
        // setSelectedTab.
        this.activity.viewPager.setCurrentItem(position);
    }
}
