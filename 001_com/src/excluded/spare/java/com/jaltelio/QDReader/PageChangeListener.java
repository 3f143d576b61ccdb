/*
 * Keeps DiscussAreaActivity in step with its view pager. On each page selection it syncs the tab
 * strip, hides the no-message view, switches currentView to the selected page and loads that page
 * if it needs data.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.DiscussAreaView;

class PageChangeListener
        implements androidx.viewpager.widget.ViewPager.OnPageChangeListener
{
    final DiscussAreaActivity activity;

    PageChangeListener(DiscussAreaActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }



    public void onPageSelected(int position)
    {
        this.activity.tabView.setSelectedTab(position);
        this.activity.noMsgView.setVisibility(8);
        // A missing adapter, or a position beyond the page list, finishes the activity.
        if ((this.activity.pagerAdapter != null) && (position < this.activity.pageViews.size()))
        {
            this.activity.currentView = ((DiscussAreaView)this.activity.pageViews.get(position));
        }
        else
        {
            this.activity.finish();
        }
        if (!this.activity.currentView.needsLoad())
        {
            this.activity.updateFooterState(false, null, 1);
        }
        else
        {
            // Without discussInfo, the whole area is fetched again first; otherwise only the
            // selected page reloads.
            if (this.activity.discussInfo == null) {
                this.activity.refreshData(true, false);
            }
            else {
                this.activity.currentView.loadData(true);
            }
            // The last footer argument is 1 for the first page and 2 for any other, so position 0
            // gives 1 and position 1 gives 2. A statistics event is tracked only for position 1.
            this.activity.updateFooterState(false, null, position == 0 ? 1 : 2);
            if (position == 1) {
                StatTracker.trackEvent("qd_F22", false, new EventParam(20161017, String.valueOf(this.activity.bookId)), new EventParam(20162012, String.valueOf(0)));
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    public void onPageScrollStateChanged(int state) {}
}
