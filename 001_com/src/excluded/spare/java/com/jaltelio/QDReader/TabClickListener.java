/*
 * Moves DiscussAreaActivity's view pager to the position of the tapped tab. It does not mark the
 * tab as selected itself; PageChangeListener does that when the page is selected.
 */
package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.widget.QDTabView.TabViewClickListener;

class TabClickListener
        implements TabViewClickListener
{
    final DiscussAreaActivity activity;

    TabClickListener(DiscussAreaActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }



    public void onTabViewClick(View view, int position)
    {
        this.activity.viewPager.setCurrentItem(position);
    }
}
