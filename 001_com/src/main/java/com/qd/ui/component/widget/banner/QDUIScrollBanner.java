/*
 * Shows a list of items as swipeable pages in a BannerPager, with optional looping and automatic
 * advancing. setData is the entry point: it rebuilds one view per pager index in itemViews, binds
 * each view to its item, installs a fresh adapter and restarts auto play. In loop mode the view
 * list carries two extra copies: the last item at index 0 and the first item at index size+1.
 * getRealPosition maps pager indexes back to data indexes, and fixLoopPosition jumps silently off
 * a copy page. The position field holds the raw pager index and is shared by the page callbacks,
 * AutoPlayTask and getCurrentItem.
 */
package com.qd.ui.component.widget.banner;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qd.ui.component.listener.DataProvider;
import com.qd.ui.component.widget.banner.transformer.ScalePageTransformer;
import com.qd.ui.component.widget.banner.core.BaseBanner;
import com.qd.ui.component.widget.banner.pager.BannerPager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图Banner
 */

public class QDUIScrollBanner extends BaseBanner<QDUIScrollBanner> implements ViewPager.OnPageChangeListener {

    private BannerPager bannerPager;
    private ScrollBannerAdapter adapter;
    private AutoPlayTask autoPlayTask;
    /**
     * item root view
     */
    private List<View> itemViews;
    /**
     * Outside listener that receives the pager callbacks this banner forwards, with scroll and
     * selection positions already mapped to data indexes.
     */
    private ViewPager.OnPageChangeListener pageChangeListener2;

    public QDUIScrollBanner(@NonNull Context context) {
        this(context, null);
    }

    public QDUIScrollBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDUIScrollBanner(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QDUIScrollBanner(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFromAttributes(context, attrs, defStyleAttr);
    }

    @Override
    protected void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initFromAttributes(context, attrs, defStyleAttr);
        // The Handler is bound to the constructing thread's looper, and AutoPlayTask is posted on
        // it.
        handler = new Handler();
        autoPlayTask = new AutoPlayTask(this);

        bannerPager = new BannerPager(getContext());
        bannerPager.setVertical(vertical);
        bannerPager.setFocusable(true);
        // The pager reports its page changes to this class, which maps the positions and forwards
        // them.
        bannerPager.addOnPageChangeListener(this);
        addView(bannerPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Applies whatever pageStyle is set after the base reads the attributes; values other than
        // 1, 2 and 3 change nothing.
        updatePageStyle();
    }

    public void setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
        updatePageStyle();
    }

    private void updatePageStyle() {
        switch (pageStyle) {
            case 1:
                applyStyle(false, 0.999f);
                break;
            case 2:
                applyStyle(true, 0.85f);
                break;
            case 3:
                applyStyle(false, 0.85f);
                break;
            default:
                break;
        }
    }

    private void applyStyle(boolean isOverlap, float min) {
        if (vertical) {
            return;
        }
        // A margin or edge width of zero falls back to 8dp, so a style always leaves room beside
        // the page.
        pageMargin = pageMargin == 0 ? DensityUtil.dp2px(8f) : pageMargin;
        pageEdgeWidth = pageEdgeWidth == 0 ? DensityUtil.dp2px(8f) : pageEdgeWidth;
        // With clipping off, neighbor pages drawn outside the pager's inset bounds stay visible;
        // for example, 8dp of margin plus 8dp of edge insets the pager 16dp on each side.
        setClipChildren(false);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bannerPager.getLayoutParams();
        lp.leftMargin = pageMargin + pageEdgeWidth;
        lp.rightMargin = pageMargin + pageEdgeWidth;
        bannerPager.setOverlapStyle(isOverlap);
        // A negative page margin pulls the neighbor pages under the current page for the overlap
        // style.
        bannerPager.setPageMargin(isOverlap ? -pageMargin : pageMargin);
        // Keeps two pages built on each side for the peeking neighbors; setData later replaces
        // this limit with the item count.
        bannerPager.setOffscreenPageLimit(2);
        setPageTransformer(new ScalePageTransformer(min));
    }

    public QDUIScrollBanner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        if (bannerPager != null) {
            bannerPager.setPageTransformer(reverseDrawingOrder, transformer);
        }
        return this;
    }

    /**
     * Pages are drawn in reverse order by default.
     */
    public QDUIScrollBanner setPageTransformer(ViewPager.PageTransformer transformer) {
        return setPageTransformer(true, transformer);
    }

    /**
     * Enables or disables touch scrolling of the pager.
     *
     * @param support whether touch scrolling is supported
     */
    @SuppressWarnings("unused")
    public void setSupportTouchScroll(boolean support) {
        if (bannerPager != null) {
            bannerPager.setSupportTouchScroll(support);
        }
    }

    public QDUIScrollBanner setLoop(boolean loop) {
        this.loop = loop;
        int size = getBannerData().size();
        // Turning loop off trims the two copy views only while the list still has more views than
        // items; for example, 3 items with 5 views drop to 3, and the adapter is told so the pager
        // shrinks. Turning loop on adds no copies here; setData builds them.
        if (!loop && size != getItemViews().size() && getItemViews().size() >= 2) {
            getItemViews().remove(getItemViews().size() - 1);
            getItemViews().remove(0);
            bannerPager.getAdapter().notifyDataSetChanged();
        }
        return this;
    }

    public QDUIScrollBanner setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener2 = onPageChangeListener;
        return this;
    }

    public BannerPager getPageView() {
        return bannerPager;
    }

    public BannerPager getBannerPage()
    {
        return bannerPager;
    }

    public <T> void setData(List<T> data) {
        // Auto play stops first so the task cannot advance a pager whose adapter is being
        // replaced.
        stopAutoPlay();

        getItemViews().clear();
        getBannerData().clear();
        // Null or empty data leaves an empty banner with no views.
        if (data != null && data.size() > 0) {
            getBannerData().addAll(data);
        }

        createItemViews();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (pageIndicator != null) {
            pageIndicator.setCount(getBannerData().size());
        }

        // One offscreen page per item keeps every page built; for example, 3 items give a limit of
        // 3.
        bannerPager.setOffscreenPageLimit(getBannerData().size());

        adapter = new ScrollBannerAdapter<T>();
        bannerPager.setAdapter(adapter);

        if (getBannerData().size() > 0) {
            // Loop mode starts at index 1, the first real page, because index 0 is the copy of the
            // last item.
            position = loop ? 1 : 0;
            bannerPager.setCurrentItem(position);
        }

        // A banner with one item or none cannot be swiped.
        if (getBannerData().size() <= 1)
        {
            bannerPager.setCanScroll(false);
        }else {
            bannerPager.setCanScroll(true);
        }


        // startAutoPlay itself declines when autoPlay or loop is off or when there are fewer than
        // two items.
        startAutoPlay();
    }

    /** How many pages on each side of the current one stay built (setData sets it to the item count). */
    public void setOffscreenPageLimit(int limit) {
        bannerPager.setOffscreenPageLimit(limit);
    }

    public int getOffscreenPageLimit() {
        return bannerPager.getOffscreenPageLimit();
    }

    /** The page view built for the pager position, as the adapter hands it out; null outside the list. */
    public View getViewByPos(int position) {
        if (position >= 0 && position < getItemViews().size()) {
            return getItemViews().get(position);
        }
        return null;
    }

    /** Shows the given items, building their pages through the creator and binder set before. */
    public <T> void execute(List<T> data) {
        setData(data);
    }

    /** Builds and binds the pages again from the current items. */
    public void notifyDataSetChanged() {
        // A copy of the items is passed because setData clears the data list before it adds the
        // given items back.
        setData(new ArrayList<>(getBannerData()));
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    @Override
    public int getCurrentItem() {
        // position stores the raw pager index; for example, with 3 items in loop mode, index 1
        // reports item 0.
        return getRealPosition(position);
    }

    @Override
    public void setCurrentItem(int position) {
        // The index goes to the pager unmapped, so in loop mode it counts the copy pages and is
        // not a data index.
        bannerPager.setCurrentItem(position);
    }

    @Override
    public void startAutoPlay() {
        // Auto play needs loop mode and at least two items. The pending task is removed before
        // posting, so only one chain of advances runs.
        if (!autoPlay || !loop) return;
        if (getBannerData().size() < 2) return;
        handler.removeCallbacks(autoPlayTask);
        handler.postDelayed(autoPlayTask, interval);
    }

    @Override
    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    private void createItemViews()
    {
        // Probes the current creator at position 0; if none is set or it returns null, the default
        // createItemView creator replaces it for every page.
        boolean needCreator = true;
        if (pageChangeListener != null) {
            View view = pageChangeListener.createView(getContext(), null, 0);
            if (view != null) {
                needCreator = false;
            }
        }
        int size = getBannerData().size();
        if (size > 0) {
            // Loop mode builds size+2 views (indexes 0 to size+1), otherwise size views; for
            // example, 3 items in loop mode give views for items 2, 0, 1, 2, 0.
            for (int i = 0; i <= (loop ? size + 1 : size - 1); i++) {
                if (needCreator)
                {
                    pageChangeListener = (context, parent, position) -> createItemView(context);
                }
                // Each view is created and bound with its data index, so a copy page shows the
                // same item as its real page.
                final int toPosition = getRealPosition(i);
                final View view = pageChangeListener.createView(getContext(), null, toPosition);
                getItemViews().add(view);
                if (itemListener != null && getBannerData().size() > 0) {
                    itemListener.bindView(view, getBannerData().get(toPosition), toPosition);
                }
                if (clickListener != null && getBannerData().size() > 0)
                {
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // toPosition is captured per view, so a click on a copy page reports
                            // the real item.
                            clickListener.onClickBanner(v, getBannerData().get(toPosition), toPosition);
                        }
                    });
                    view.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Returning false leaves the touch unconsumed, so the click listener
                            // still fires.
                            return false;
                        }
                    });
                }
            }
        }
    }

    @Override
    protected int getRealPosition(int position) {
        if (loop) {
            int realPosition = position - 1;
            // Index 0 maps to the last item and size+1 to the first; other indexes shift down by
            // one. With 3 items, 4 gives 0 and 2 gives 1. Without loop the index is returned
            // unchanged.
            position = position == 0 ? getBannerData().size() - 1 : (position == getBannerData().size() + 1) ? 0 : realPosition;
        }
        return position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener2 != null) {
            pageChangeListener2.onPageScrollStateChanged(state);
        }
        if (pageIndicator != null) {
            pageIndicator.onPageScrollStateChanged(state);
        }
        // Jumping off a copy page both when scrolling settles and when a drag starts keeps the
        // user from dragging past the copies at either end.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
            case ViewPager.SCROLL_STATE_DRAGGING:
                fixLoopPosition();
                break;
        }
    }

    private void fixLoopPosition() {
        if (loop) {
            int size = getBannerData().size();
            if (position == size + 1) {
                // With 3 items, index 4 (copy of the first item) lands silently on 1, and index 0
                // (copy of the last item) lands on 3; the field is updated together with the
                // pager.
                bannerPager.setCurrentItem(position = 1, false);
            } else if (position == 0) {
                bannerPager.setCurrentItem(position = size, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Listeners receive data indexes, not pager indexes.
        position = getRealPosition(position);
        if (pageChangeListener2 != null) {
            pageChangeListener2.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (pageIndicator != null) {
            pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The raw pager index is stored in the field before the parameter is mapped to a data
        // index for the listeners.
        this.position = position;
        position = getRealPosition(position);
        if (pageChangeListener2 != null) {
            pageChangeListener2.onPageSelected(position);
        }
        if (pageIndicator != null && getBannerData().size() > 0) {
            // Besides the index and count, the indicator also receives the selected item itself.
            pageIndicator.onPageSelected(position, getBannerData().size(), getBannerData().get(position));
        }
    }

    private class AutoPlayTask implements Runnable {

        /**
         * The banner is read through a weak reference, and the task does nothing once that
         * reference is cleared.
         */
        private WeakReference<QDUIScrollBanner> bannerRef;

        AutoPlayTask(QDUIScrollBanner banner) {
            bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            QDUIScrollBanner banner = bannerRef.get();
            if (banner != null) {
                // When these conditions fail the task does not reschedule itself, so the chain
                // stops until startAutoPlay runs again.
                if (banner.getBannerData().size() > 1 && banner.autoPlay && banner.loop) {
                    // Advances the pager index and wraps after size+1: with 3 items, 1 goes to 2,
                    // 2 to 3, 3 to 4, and 4 or 0 goes to 1.
                    banner.position = banner.position % (banner.getBannerData().size() + 1) + 1;
                    // Reaching 1 by wrapping means the pager sits on a copy page, so it jumps
                    // without animation and runs again at once to animate to 2; every other step
                    // animates and then waits one interval.
                    if (banner.position == 1) {
                        banner.bannerPager.setCurrentItem(banner.position, false);
                        banner.handler.post(this);
                    } else {
                        banner.bannerPager.setCurrentItem(banner.position);
                        banner.handler.postDelayed(this, banner.interval);
                    }
                }
            }
        }
    }


    private class ScrollBannerAdapter<T> extends PagerAdapter implements DataProvider<T> {

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The count includes the loop copies, so it is size+2 in loop mode.
            return getItemViews().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views stay in the container after destroyItem and are found again by their position
            // tag, so each view is added to the container only once.
            View view = container.findViewWithTag(position);
            if (view == null) {
                try
                {
                    // Positions beyond the list fall back to view 0. Any failure is logged, and a
                    // blank view that is not attached to the container is returned instead.
                    if (position >= getItemViews().size())
                    {
                        view = getItemViews().get(0);
                        view.setTag(0);
                        container.addView(getItemViews().get(0));
                    }else {
                        view = getItemViews().get(position);
                        view.setTag(position);
                        container.addView(getItemViews().get(position));
                    }
                }catch (Exception e)
                {
                    Logger.exception(e);
                }
            }
            if (view == null) {
                view = new View(container.getContext());
            }
            view.setVisibility(View.VISIBLE);
            return view;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // Re-enables the page at the pager's current index, found by the same position tag.
            View view = container.findViewWithTag(bannerPager.getCurrentItem());
            if (view != null) {
                view.setEnabled(true);
            }
        }

        /**
         * Hides the page instead of removing it, so instantiateItem can find and show the attached
         * view again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((View)object).setVisibility(View.INVISIBLE);
        }


        @Override
        public T getItem(int position) {
            // Reads the shared data list by data index; the cast to T is unchecked.
            List bannerData = getBannerData();
            if (bannerData != null) {
                return (T) bannerData.get(position);
            }
            return null;
        }
    }

    private List<View> getItemViews() {
        // The list is created on first use, and an existing adapter is notified because its count
        // comes from this list.
        if (itemViews == null) {
            itemViews = new ArrayList<>();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        return itemViews;
    }
}
