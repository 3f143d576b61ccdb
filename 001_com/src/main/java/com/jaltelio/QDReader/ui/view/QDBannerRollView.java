/*
 * Shows a looping image banner. Its adapter reports Integer.MAX_VALUE pages whenever items exist
 * and maps each page back to an item with a modulo, so swiping or auto-advancing never reaches an
 * end. Each page change moves a point indicator to the real item index. An AutoScroller posts
 * itself on this view every 5 seconds to advance one page; it is paused while a finger is down and
 * restarted on release or cancel. The adapter, the position mapping and the autoplay check all
 * read the same list reference given to setCoverItems.
 */
package com.jaltelio.QDReader.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.customerview.LeadingPointView;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.repository.entity.AudioSquareCoverItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

public class QDBannerRollView extends FrameLayout {
    private View rootView;
    private QDViewPager viewPager;
    private LeadingPointView pointView;
    private AutoScroller autoScroller;
    BannerAdapter adapter;
    /**
     * Last virtual page index reported by the pager, before the modulo mapping.
     */
    int currentPosition;
    private ArrayList<AudioSquareCoverItem> coverItems;

    private class BannerAdapter extends PagerAdapter {
        /**
         * Number of getItemPosition calls still to be answered with POSITION_NONE after a refresh.
         */
        private int refreshCount = 0;

        @Override
        public int getCount() {
            // Integer.MAX_VALUE makes the pager practically endless; with no items the pager is
            // empty.
            AppMethodBeat.i(11123);
            if(coverItems != null && coverItems.size() > 0) {
                AppMethodBeat.o(11123);
                return Integer.MAX_VALUE;
            }
            AppMethodBeat.o(11123);
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            AppMethodBeat.i(11127);
            boolean result = view.equals(object);
            AppMethodBeat.o(11127);
            return result;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AppMethodBeat.i(11153);
            if(coverItems != null && coverItems.size() > 0) {
                // Each page gets a new ImageView that holds the item as its tag and stretches the
                // image to the page with FIT_XY.
                AudioSquareCoverItem item = coverItems.get(toRealPosition(position));
                ImageView imageView = new ImageView(viewPager.getContext());
                Logger.d("adurl:" + item.getPic());
                YWImageLoader.loadImage(imageView, item.getPic());
                imageView.setTag(item);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                container.addView(imageView, 0);
                AppMethodBeat.o(11153);
                return imageView;
            }
            AppMethodBeat.o(11153);
            return null;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            AppMethodBeat.i(11158);
            // The container is cast to ViewPager so the page view it received can be removed.
            ViewPager viewPager = (ViewPager) container;
            viewPager.removeView((View) object);
            AppMethodBeat.o(11158);
        }

        @Override
        public int getItemPosition(Object object) {
            AppMethodBeat.i(11171);
            // While refreshCount is positive, each page reports POSITION_NONE. The pager then
            // destroys and rebuilds the page, so images load again from the current list.
            if(refreshCount > 0) {
                refreshCount--;
                AppMethodBeat.o(11171);
                return POSITION_NONE;
            }
            int itemPosition = super.getItemPosition(object);
            AppMethodBeat.o(11171);
            return itemPosition;
        }

        @Override
        public void notifyDataSetChanged() {
            AppMethodBeat.i(11166);
            // Setting refreshCount before the base refresh makes the existing pages rebuild on
            // this pass. With no items it is 0, so the default position answer applies.
            refreshCount = getCount();
            super.notifyDataSetChanged();
            AppMethodBeat.o(11166);
        }
    }

    /**
     * Maps a virtual page to an item index; with 3 items, page 1000 becomes 1000 % 3 = 1. It
     * returns 0 when there are no items.
     */
    private int toRealPosition(int position) {
        AppMethodBeat.i(11294);
        if(coverItems != null && coverItems.size() > 0) {
            AppMethodBeat.o(11294);
            return position % coverItems.size();
        }
        AppMethodBeat.o(11294);
        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    public QDBannerRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(11246);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_banner_roll, this);
        viewPager = rootView.findViewById(R.id.viewpager);
        pointView = rootView.findViewById(R.id.leading_point);
        autoScroller = new AutoScroller();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(10668);
                // The indicator gets the real item index, not the virtual page.
                currentPosition = position;
                pointView.setPosition(toRealPosition(currentPosition));
                AppMethodBeat.o(10668);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adapter = new BannerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setNotInterceptIndex(1000);
        // coverItems is still null here, so this call does not start scrolling. Playback begins on
        // a later startAutoPlay or after a touch is released.
        startAutoPlay();
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                AppMethodBeat.i(9628);
                // Pressing pauses autoplay, and lifting or cancelling restarts it. Returning false
                // leaves the touch for the pager to handle as a swipe.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopAutoPlay();
                        break;

                    case MotionEvent.ACTION_UP:
                        startAutoPlay();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        startAutoPlay();
                        break;
                }
                AppMethodBeat.o(9628);
                return false;
            }
        });
        AppMethodBeat.o(11246);
    }

    public void startAutoPlay() {
        AppMethodBeat.i(11282);
        // Autoplay needs at least two items, since a single image has nothing to advance to.
        if(coverItems != null && coverItems.size() > 1) {
            autoScroller.start();
        }
        AppMethodBeat.o(11282);
    }

    public void stopAutoPlay() {
        AppMethodBeat.i(11284);
        autoScroller.stop();
        AppMethodBeat.o(11284);
    }

    private class AutoScroller implements Runnable {
        /**
         * Keeps the runnable from being posted twice; only start and stop change it.
         */
        boolean running = false;

        public AutoScroller() {

        }

        public void start() {
            AppMethodBeat.i(10299);
            if(!running) {
                running = true;
                // Any pending post is cleared first, so the first advance always comes a full 5000
                // ms after start.
                QDBannerRollView.this.removeCallbacks(this);
                QDBannerRollView.this.postDelayed(this, 5000);
            }
            AppMethodBeat.o(10299);
        }

        public void stop() {
            AppMethodBeat.i(10307);
            if(running) {
                QDBannerRollView.this.removeCallbacks(this);
                running = false;
            }
            AppMethodBeat.o(10307);
        }

        @Override
        public void run() {
            AppMethodBeat.i(10319);
            if(running) {
                // Moves one virtual page forward and reposts itself, giving one step every 5
                // seconds until stop clears the flag and the callback.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                QDBannerRollView.this.postDelayed(this, 5000);
            }
            AppMethodBeat.o(10319);
        }
    }

    /**
     * Only the reference is kept. The pager shows the new list only after
     * adapter.notifyDataSetChanged, and scrolling begins only with a later startAutoPlay.
     */
    public void setCoverItems(ArrayList<AudioSquareCoverItem> coverItems) {
        this.coverItems = coverItems;
    }
}
