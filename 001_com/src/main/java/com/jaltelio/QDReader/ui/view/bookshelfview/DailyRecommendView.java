/*
 * Shows one recommended book (cover, name, intro) on the bookshelf and opens either its detail
 * page or the daily reading screen when tapped. requestData either renders the current item or
 * asks DailyReadingManager to load, passing a weakly held DailyRecommendCallback. onSuccess picks
 * the item and sets canChangeData, which controls whether later loadData calls take the manager's
 * current item or just re-render. Every render with an item also sends an exposure event.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.log2.Logger2;
import app.skin.SkinManager2;
import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.DailyReadingManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.DailyReadingItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.DailyReadingActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * function:书架推荐box
 */

public class DailyRecommendView extends RelativeLayout implements View.OnClickListener {

    /**
     * Inflated without attaching to this layout and then added explicitly in initView.
     */
    private View inflatedView;
    private RelativeLayout layoutDailyReading;
    private ImageView bookCoverView;
    private TextView bookNameView;
    private TextView desView;

    /**
     * Null until a load succeeds; while null, every text shows "--" and the cover shows the
     * placeholder drawable.
     */
    private DailyReadingItem dailyItem;

    /**
     * True only when onSuccess saw a cached list with more than one item; loadData reads it to
     * decide whether to pull a new current item.
     */
    private boolean canChangeData;
    private DailyRecommendCallback callback;

    public DailyRecommendView(Context context) {
        super(context);
        initView();
    }

    public DailyRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DailyRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void refreshView() {
        if (dailyItem != null) {
            bookNameView.setText(StringUtils2.isBlank(dailyItem.BookName) ? "--" : dailyItem.BookName);
            desView.setText(StringUtils2.isBlank(dailyItem.BookIntro) ? "--" : dailyItem.BookIntro);
            // An OutOfMemoryError while loading the cover is logged and swallowed, so the name and
            // intro still show.
            try {
                YWImageLoader.loadRoundImage(bookCoverView,
                        BookCoverUrls.getScreenCoverUrl(dailyItem.BookId),
                        DensityUtil.dpToPx(4.0F),
                        SkinManager2.getColor(R.color.z2),
                        1,
                        R.drawable.a8e,
                        R.drawable.a8e);
            } catch (OutOfMemoryError e) {
                Logger2.logException(e);
            }

            // Sent on every render that has an item; recommendStyle 0 is labelled as manual
            // recommendation and any other value as intelligent.
            AutoTracker.trackCol(new AutoTrackerItem.Builder()
                    .setPn("QDBookShelfPagerFragment")
                    .setDt("1")
                    .setDid(String.valueOf(dailyItem.BookId))
                    .setCol(dailyItem.recommendStyle == 0 ? "rengongtuijian" : "zhinengtuijian")
                    .setEx1(dailyItem.BookIntro)
                    .setAlgid(dailyItem.AlgInfo)
                    .buildCol());
        } else {
            bookNameView.setText("--");
            desView.setText("--");
            bookCoverView.setImageResource(R.drawable.a8e);
        }
    }

    public void setCanChangeData(boolean canChangeData) {
        this.canChangeData = canChangeData;
    }

    private void loadData() {
        // Without permission to change data, the existing item is redrawn as is, including a null
        // one.
        if (!canChangeData) {
            refreshView();
            return;
        }

        // When switching is allowed but nothing has loaded yet, the view is left untouched rather
        // than filled from the manager.
        if (dailyItem == null) {
            return;
        }

        dailyItem = DailyReadingManager.getInstance().getCurrentItem();
        refreshView();
    }

    private void initView() {
        setPadding(0, 0, 0, 0);
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.daily_recommend_view_layout, this, false);
        layoutDailyReading = inflatedView.findViewById(R.id.layoutDailyReading);
        layoutDailyReading.setOnClickListener(this);
        bookCoverView = inflatedView.findViewById(R.id.imgBookCover);
        bookNameView = inflatedView.findViewById(R.id.txvBookName);
        desView = inflatedView.findViewById(R.id.txvDes);

        addView(inflatedView);
    }

    private void openBookDetail() {
        // A negative BookId is ignored; 0 and above open the detail page.
        if (dailyItem != null && dailyItem.BookId > -1) {
            QDBookDetailActivity.start(getContext(), dailyItem.BookId);
        }
    }

    /**
     * 打开DailyReadingActivity
     */
    private void openDailyReading() {
        if (dailyItem != null) {
            Intent intent = new Intent(getContext(), DailyReadingActivity.class);
            intent.putExtra("qdBookId", dailyItem.BookId);
            // An Activity context starts the screen for result with request code 1038; any other
            // context starts it plainly and gets no result.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).startActivityForResult(intent, 1038);
            } else {
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * 加载数据
     */
    public void requestData(boolean showUIRightNow, boolean loadingImage, boolean forceLoadData) {
        final boolean hasCache = DailyReadingManager.hasCache();

        // Renders at once when asked to show immediately and either a cache exists or loading is
        // not forced. For example, no cache with forceLoadData true falls through to a network
        // load, and the third load argument becomes true because there is no cache.
        if (showUIRightNow && (hasCache || !forceLoadData)) {
            loadData();
        } else {
            // One callback instance is created and reused for every later load from this view.
            if (callback == null) {
                callback = new DailyRecommendCallback(this);
            }
            DailyReadingManager.getInstance().load(getContext(), true, !hasCache || loadingImage, callback);
        }
    }

    static class DailyRecommendCallback implements DailyReadingManager.DailyReadingListener {

        /**
         * Held weakly so a pending load does not keep the view alive; each callback returns early
         * once the view is gone.
         */
        private WeakReference<DailyRecommendView> weakView;
        private DailyRecommendView view;

        public DailyRecommendCallback(DailyRecommendView view) {
            weakView = new WeakReference<>(view);
        }

        @Override
        public void onStart() {
            DailyRecommendView view = weakView.get();
            if (view == null) {
                return;
            }
            // Offline, it just redraws what it has. Online, it resets the stored last-request time
            // to "0" and calls requestData with showUIRightNow false, which always takes the load
            // branch.
            if (!NetworkUtils2.isWifiAvailable() && !NetworkUtils2.isNetworkAvailable()) {
                view.refreshView();
            } else {
                QDConfig.getInstance().SetSetting("SettingLastDailyReadingRequestTime", "0");
                view.requestData(false, false, false);
            }
        }


        @Override
        public void onError(int err, String msg) {
            DailyRecommendView view = weakView.get();
            if (view != null) {
                view.refreshView();
            }
        }

        @Override
        public void onSuccess(ArrayList<DailyReadingItem> items) {
            DailyRecommendView view = weakView.get();
            if (view == null) {
                return;
            }

            // An empty or null result leaves the current item and display unchanged.
            if (items == null || items.size() == 0) {
                return;
            }

            // Without a cache, the first item is shown, switching is disabled and the cache is
            // cleared. With a cache, a list of three items shows items.get(1) and allows
            // switching, while a single item shows items.get(0) and disables it.
            if (!DailyReadingManager.hasCache()) {
                view.dailyItem = items.get(0);
                view.setCanChangeData(false);
                DailyReadingManager.clearCache();
            } else {
                boolean canChangeData = items.size() > 1;

                if (canChangeData) {
                    view.dailyItem = items.get(1);
                    view.setCanChangeData(true);
                } else {
                    view.dailyItem = items.get(0);
                    view.setCanChangeData(false);
                }
            }

            // A null entry in the list leaves nothing to show, so this callback is registered with
            // the manager for a later delivery instead of rendering.
            if (view.dailyItem == null) {
                DailyReadingManager.getInstance().setListener(this);
                return;
            }
            // Hands the chosen item to the hosting activity for the layoutDailyReading id before
            // redrawing.
            if (view.getContext() instanceof Activity) {
                ((BaseActivity) view.getContext()).configLayoutData(new int[]{R.id.layoutDailyReading}, view.dailyItem);
            }
            view.refreshView();
        }
    }

    @Override
    public void onClick(View v) {
        final int i = v.getId();
        if (i == R.id.layoutDailyReading) {
            if (dailyItem != null) {
                // Here the preference defaults to true when unset. Manual picks, or a user who
                // turned recommendations off, go to the book detail page; otherwise the daily
                // reading screen opens.
                boolean intelligentRecommendType = PreferenceUtils.getBoolean(getContext(), "SettingAllowRecommend", true);
                if (dailyItem.recommendStyle == 0 || !intelligentRecommendType) {
                    openBookDetail();
                } else {
                    openDailyReading();
                }
            }
        }

        // Runs for every click, including clicks with no item or from a view other than
        // layoutDailyReading.
        AppClickTracker.trackView(v);
    }
}
