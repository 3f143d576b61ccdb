/*
 * Reports ViewPager page impressions, passing every page-change callback to an optional delegate
 * first. The first onPageScrolled reports the page it receives once, and every onPageSelected
 * reports the selected page. Each report adds the page's adapter item to an accumulating list
 * unless an equal item is already there. It then hands the whole list to the listener, so later
 * reports include earlier pages too.
 */
package com.jaltelio.QDReader.autotracker.impression;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.listener.IDataAdapter;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * Viewpager 曝光监听器
 */
public class PagerScrollListener implements ViewPager.OnPageChangeListener {
    /**
     * Set after the first onPageScrolled even if tracking was disabled at that moment, so that
     * page is not reported later through this path.
     */
    private boolean reported;
    private ViewPager viewPager;
    private ImpressionListener listener;
    private PageChangeCallback delegate;
    /**
     * The same list object is passed on every report; it keeps growing and is never cleared.
     */
    private ArrayList<Object> impressionItems = new ArrayList<>();

    public PagerScrollListener(ViewPager pager, ImpressionListener listener, PageChangeCallback delegate) {
        AppMethodBeat.i(46311);
        this.viewPager = pager;
        this.listener = listener;
        this.delegate = delegate;
        AppMethodBeat.o(46311);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        AppMethodBeat.i(46313);
        if (delegate != null) {
            delegate.onPageScrollStateChanged(state);
        }
        AppMethodBeat.o(46313);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppMethodBeat.i(46315);
        if (delegate != null) {
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        if (!reported) {
            reportPageImpression(position);
            reported = true;
        }

        AppMethodBeat.o(46315);
    }

    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(46318);
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
        reportPageImpression(position);
        AppMethodBeat.o(46318);
    }

    private void reportPageImpression(int position) {
        AppMethodBeat.i(46327);
        if (!AutoTracker.isEnabled()) {
            AppMethodBeat.o(46327);
            return;
        }
        try {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                IDataAdapter dataAdapter = (IDataAdapter) adapter;
                // Out-of-range positions, such as any position on an empty adapter, send nothing.
                // The adapter must also implement IDataAdapter, or the cast throws and the
                // exception is only logged.
                if (position >= 0 && position < adapter.getCount()) {
                    Object item = dataAdapter.getItem(position);
                    if (!impressionItems.contains(item)) {
                        impressionItems.add(item);
                    }
                    if (listener != null) {
                        listener.onImpression(impressionItems);
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(46327);
    }

    /**
     * viewpager 滚动回调
     */
    public interface PageChangeCallback {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }
}
