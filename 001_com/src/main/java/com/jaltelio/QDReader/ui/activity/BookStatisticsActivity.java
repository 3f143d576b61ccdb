/*
 * Shows counts of the user's books grouped several ways and returns the group the user taps as the
 * "statistics" extra. onCreate reads the currently selected group, then either shows the
 * teenager-mode error view or starts loading. BookStatisticsCounter runs on the IO pool, its map
 * is stored in listMap, and an empty message makes handleMessage call refreshViews. refreshViews
 * fills the all-books row from key 1 and gives a fresh StatisticsAdapter to each grid whose key
 * from 3 to 6 has a non-empty list. The adapters highlight the entry equal to the selected group.
 * Every tap goes through gotoSelectedBookStatistics, which skips empty groups except type 1.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.BookStatisticsCounter;
import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.repository.entity.BookStatistics;
import com.jaltelio.QDReader.util.ActivityNavigator;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookStatisticsActivity extends BaseActivity implements Handler.Callback {

    /**
     * Key 1 holds the all-books entry as its first element; keys 4, 3, 5 and 6 feed the status,
     * type and two category grids. The worker writes it, then sends the refresh message, and
     * refreshViews reads it afterwards.
     */
    private Map<Integer, List<BookStatistics>> listMap;

    public static final int MSG_WHAT_REFRESH_LIST = 1;

    private ActivityHandler handler;
    /**
     * Group passed in by the caller, null when the extra is absent; it drives the highlight in
     * both the all-books row and the grids.
     */
    private BookStatistics selectedStatistics;

    private QDUIRoundRelativeLayout rlAllBook;
    private TextView tvAllBookText;
    private TextView tvAllBookCount;
    private View rlNoGroupBook;
    private TextView tvNoGroupBookText;
    private TextView tvNoGroupBookCount;
    private QDUIBaseLoadingView loading;
    private GridView gvMyGroup;
    private GridView gvBookType;
    private GridView gvBookStatus;
    private GridView gvBookCategoryMale;
    private View viewDividerAboveMale;
    private GridView gvBookCategoryFemale;
    private View viewDividerAboveFemale;
    private View tvTellMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17600);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.v7_book_statistics_activity_layout);

        Toolbar toolbar = this.mToolbar;
        // mToolbar may be null, so the tinted back icon is set only when a toolbar exists.
        if (toolbar != null) {
            toolbar.setNavigationIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zuojiantou, R.color.a2a));
        }

        setTitle(R.string.c5d);
        selectedStatistics = getIntent().getParcelableExtra("selected_statistics");

        // Created before checkTeenagerMode starts loading, so fetchStatistics always has a handler
        // to signal.
        handler = new ActivityHandler(this);
        initView();
        checkTeenagerMode();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(17600);
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(BookStatisticsActivity.this, hasFocus);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(17620);
        // Drops a pending refresh so refreshViews never runs after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        AppMethodBeat.o(17620);
    }

    @Override
    public void checkTeenagerMode() {
        AppMethodBeat.i(17611);
        // In teenager mode nothing is loaded, so the loading animation started in initView is
        // never stopped by refreshViews.
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.c5d));
        } else {
            loadData();
        }
        AppMethodBeat.o(17611);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(17694);
        super.finish();
        overridePendingTransition(0, R.anim.by);
        AppMethodBeat.o(17694);
    }

    private void initView() {
        AppMethodBeat.i(17659);
        rlAllBook = findViewById(R.id.rlAllBook);
        tvAllBookText = findViewById(R.id.tvAllBookText);
        tvAllBookCount = findViewById(R.id.tvAllBookCount);
        rlNoGroupBook = findViewById(R.id.rlNoGroupBook);
        tvNoGroupBookText = findViewById(R.id.tvNoGroupBookText);
        tvNoGroupBookCount = findViewById(R.id.tvNoGroupBookCount);
        loading = findViewById(R.id.loading);
        gvMyGroup = findViewById(R.id.gvMyGroup);
        gvBookType = findViewById(R.id.gvBookType);
        gvBookStatus = findViewById(R.id.gvBookStatus);
        gvBookCategoryMale = findViewById(R.id.gvBookCategoryMale);
        gvBookCategoryFemale = findViewById(R.id.gvBookCategoryFemale);
        viewDividerAboveMale = findViewById(R.id.viewDividerAboveMale);
        viewDividerAboveFemale = findViewById(R.id.viewDividerAboveFemale);
        tvTellMe = findViewById(R.id.tvTellMe);
        // Animation started here and stopped in refreshViews once data arrives.
        loading.playAnimationStyle(1);
        tvTellMe.setOnClickListener(v -> onTellMeClick(v));
        AppMethodBeat.o(17659);
    }

    private void loadData() {
        AppMethodBeat.i(17662);
        // The statistics count runs off the main thread; fetchStatistics then hands control back
        // through the handler.
        ThreadPools.getIoPool().submit(() -> fetchStatistics());
        AppMethodBeat.o(17662);
    }

    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(17674);
        // Returning true marks the message consumed, so the Handler's own handleMessage is not
        // called.
        if (msg.what == MSG_WHAT_REFRESH_LIST) {
            refreshViews();
        }
        AppMethodBeat.o(17674);
        return true;
    }

    private void refreshViews() {
        AppMethodBeat.i(17669);
        // Loading is hidden before the null check, so a null map still ends the spinner and leaves
        // the views empty.
        loading.setVisibility(View.GONE);
        loading.stopAnimation();

        // Read once per refresh; when set, the highlighted all-books title keeps its current
        // typeface.
        boolean useSystemFont = PreferenceUtils.getBoolean(ApplicationContext.getInstance(), "SWITCH_SYSTEM_FONT");
        if (listMap != null) {
            // Only the first element of key 1 is used. If the list or element is missing, the
            // count shows 0 and no click listener is set, so the row does nothing.
            List<BookStatistics> allList = listMap.get(1);
            int total = 0;
            if (allList != null && allList.size() > 0) {
                BookStatistics statistics = allList.get(0);
                total = statistics == null ? 0 : statistics.total;
                if (statistics != null) {
                    rlAllBook.setOnClickListener(v -> onAllBookClick(statistics, v));
                }

                // The all-books row matches the selection by type alone, while the grids compare
                // whole entries with equals.
                if (statistics != null && selectedStatistics != null && selectedStatistics.type == statistics.type) {
                    tvAllBookText.setTextColor(SkinManager2.getColorWithContext(BookStatisticsActivity.this, R.color.zm));
                    if (!useSystemFont) {
                        tvAllBookText.setTypeface(FontTypeUtil.getInstance().getTypeface(4));
                    }
                    tvAllBookCount.setTextColor(SkinManager2.getColorWithContext(BookStatisticsActivity.this, R.color.zm));
                    rlAllBook.setBackgroundColor(SkinManager2.getColor(R.color.zl));
                } else {
                    tvAllBookText.setTextColor(SkinManager2.getColorWithContext(BookStatisticsActivity.this, R.color.a2a));
                    tvAllBookCount.setTextColor(SkinManager2.getColorWithContext(BookStatisticsActivity.this, R.color.a2a));
                    rlAllBook.setBackgroundColor(SkinManager2.getColor(R.color.a27));
                }

            }
            tvAllBookCount.setText(String.valueOf(total));
            // Each grid gets a new adapter on the same list the click lambda captures, so a tapped
            // position indexes the entry that was drawn. Grids 4 and 3 are left as they were when
            // their list is empty.
            if (listMap.containsKey(4)) {
                List<BookStatistics> list = listMap.get(4);
                if (list != null && list.size() > 0) {
                    StatisticsAdapter adapter = new StatisticsAdapter(this);
                    adapter.setItems(list);
                    gvBookStatus.setAdapter(adapter);
                    gvBookStatus.setOnItemClickListener((parent, view, position, id) -> onBookStatusItemClick(list, parent, view, position, id));
                }
            }
            if (listMap.containsKey(3)) {
                List<BookStatistics> list = listMap.get(3);
                if (list != null && list.size() > 0) {
                    StatisticsAdapter adapter = new StatisticsAdapter(this);
                    adapter.setItems(list);
                    gvBookType.setAdapter(adapter);
                    gvBookType.setOnItemClickListener((parent, view, position, id) -> onBookTypeItemClick(list, parent, view, position, id));
                }
            }
            if (listMap.containsKey(5)) {
                List<BookStatistics> list = listMap.get(5);
                if (list != null && list.size() > 0) {
                    // An empty list hides the grid and its divider. When key 5 is absent
                    // altogether, their visibility stays as the layout set it; key 6 below works
                    // the same way.
                    gvBookCategoryMale.setVisibility(View.VISIBLE);
                    viewDividerAboveMale.setVisibility(View.VISIBLE);
                    StatisticsAdapter adapter = new StatisticsAdapter(this);
                    adapter.setItems(list);
                    gvBookCategoryMale.setAdapter(adapter);
                    gvBookCategoryMale.setOnItemClickListener((parent, view, position, id) -> onBookCategoryMaleItemClick(list, parent, view, position, id));
                } else {
                    gvBookCategoryMale.setVisibility(View.GONE);
                    viewDividerAboveMale.setVisibility(View.GONE);
                }
            }
            if (listMap.containsKey(6)) {
                List<BookStatistics> list = listMap.get(6);
                if (list != null && list.size() > 0) {
                    gvBookCategoryFemale.setVisibility(View.VISIBLE);
                    viewDividerAboveFemale.setVisibility(View.VISIBLE);
                    StatisticsAdapter adapter = new StatisticsAdapter(this);
                    adapter.setItems(list);
                    gvBookCategoryFemale.setAdapter(adapter);
                    gvBookCategoryFemale.setOnItemClickListener((parent, view, position, id) -> onBookCategoryFemaleItemClick(list, parent, view, position, id));
                } else {
                    gvBookCategoryFemale.setVisibility(View.GONE);
                    viewDividerAboveFemale.setVisibility(View.GONE);
                }
            }
        }
        AppMethodBeat.o(17669);
    }

    private void onTellMeClick(View v) {
        AppMethodBeat.i(17737);
        ActivityNavigator.openSupport(this);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(17737);
    }

    /**
     * Runs on the IO pool; listMap is assigned before the message is sent, so refreshViews sees
     * the new map.
     */
    private void fetchStatistics() {
        AppMethodBeat.i(17734);
        listMap = BookStatisticsCounter.getBookStatistics();
        handler.sendEmptyMessage(MSG_WHAT_REFRESH_LIST);
        AppMethodBeat.o(17734);
    }

    private void onAllBookClick(BookStatistics statistics, View v) {
        AppMethodBeat.i(17726);
        gotoSelectedBookStatistics(statistics);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(17726);
    }

    private void onBookStatusItemClick(List list, AdapterView<?> parent, View view, int position, long id) {
        AppMethodBeat.i(17719);
        // The position indexes the list captured when this grid's adapter was built.
        gotoSelectedBookStatistics((BookStatistics) list.get(position));
        AppClickTracker.trackItemClick(parent, view, position);
        AppMethodBeat.o(17719);
    }

    private void onBookTypeItemClick(List list, AdapterView<?> parent, View view, int position, long id) {
        AppMethodBeat.i(17713);
        gotoSelectedBookStatistics((BookStatistics) list.get(position));
        AppClickTracker.trackItemClick(parent, view, position);
        AppMethodBeat.o(17713);
    }

    private void onBookCategoryMaleItemClick(List list, AdapterView<?> parent, View view, int position, long id) {
        AppMethodBeat.i(17709);
        gotoSelectedBookStatistics((BookStatistics) list.get(position));
        AppClickTracker.trackItemClick(parent, view, position);
        AppMethodBeat.o(17709);
    }

    private void onBookCategoryFemaleItemClick(List list, AdapterView<?> parent, View view, int position, long id) {
        AppMethodBeat.i(17700);
        gotoSelectedBookStatistics((BookStatistics) list.get(position));
        AppClickTracker.trackItemClick(parent, view, position);
        AppMethodBeat.o(17700);
    }

    /**
     * An entry whose total is 0 is ignored unless its type is 1. Example: type 3 with total 0
     * returns at once; type 1 with total 0 is still returned. Otherwise the entry goes back as the
     * "statistics" parcelable with RESULT_OK and the screen closes.
     */
    private void gotoSelectedBookStatistics(BookStatistics statistics) {
        AppMethodBeat.i(17690);
        if (statistics.total == 0 && statistics.type != 1) {
            AppMethodBeat.o(17690);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("statistics", statistics);
        setResult(Activity.RESULT_OK, intent);
        finish();
        AppMethodBeat.o(17690);
    }

    /**
     * One instance per grid. It keeps the list it was given, not a copy, and reads the system-font
     * preference once when created.
     */
    class StatisticsAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<BookStatistics> items;
        boolean useSystemFont;

        public StatisticsAdapter(Context context) {
            AppMethodBeat.i(23835);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            useSystemFont = PreferenceUtils.getBoolean(ApplicationContext.getInstance(), "SWITCH_SYSTEM_FONT");
            AppMethodBeat.o(23835);
        }

        public BookStatistics getStatistics(int position) {
            AppMethodBeat.i(23848);
            // Null items give null, and bind then skips the row.
            BookStatistics item = items == null ? null : items.get(position);
            AppMethodBeat.o(23848);
            return item;
        }

        public void setItems(List<BookStatistics> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            AppMethodBeat.i(23845);
            int count = items == null ? 0 : items.size();
            AppMethodBeat.o(23845);
            return count;
        }

        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(23872);
            Object item = getStatistics(position);
            AppMethodBeat.o(23872);
            return item;
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions; the click handlers look entries up by position in the
            // captured list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppMethodBeat.i(23867);
            StatisticsViewHolder vh;
            // A new row is inflated only when there is no view to recycle; its holder rides in the
            // view tag so recycled rows skip the lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.v7_book_statistics_list_item_layout, parent, false);
                vh = new StatisticsViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (StatisticsViewHolder) convertView.getTag();
            }
            BookStatistics statistics = getStatistics(position);
            vh.bind(statistics);
            AppMethodBeat.o(23867);
            return convertView;
        }

        /**
         * Binds one grid cell; rootLayout is the inflated row itself, so the cast assumes the item
         * layout's root is a QDUIRoundRelativeLayout.
         */
        class StatisticsViewHolder {
            private QDUIRoundRelativeLayout rootLayout;
            public TextView textTitle;
            public TextView textCount;
            private Typeface defaultTypeface;

            public StatisticsViewHolder(View view) {
                AppMethodBeat.i(23566);
                rootLayout = (QDUIRoundRelativeLayout) view;
                textTitle = view.findViewById(R.id.tvText);
                textCount = view.findViewById(R.id.tvCount);
                // The inflated typeface is saved so bind can undo a highlight font when the row is
                // recycled for another entry.
                defaultTypeface = textTitle.getTypeface();
                AppMethodBeat.o(23566);
            }

            public void bind(BookStatistics statistics) {
                AppMethodBeat.i(23593);
                if (statistics != null) {
                    textTitle.setText(statistics.label);
                    textCount.setText(String.valueOf(statistics.total));
                    // Reset before the branches, because a recycled row may still carry the
                    // highlight typeface.
                    textTitle.setTypeface(defaultTypeface);

                    // A total of 0 wins over selection: a selected entry with no books is still
                    // drawn in the greyed colours. Matching the selection uses
                    // BookStatistics.equals.
                    if (statistics.total == 0) {
                        rootLayout.setBackgroundColor(SkinManager2.getColor(R.color.a27));
                        textTitle.setTextColor(SkinManager2.getColor(R.color.a25));
                        textCount.setTextColor(SkinManager2.getColor(R.color.a25));
                    } else if (statistics.equals(selectedStatistics)) {
                        textTitle.setTextColor(SkinManager2.getColor(R.color.zm));
                        if (!useSystemFont) {
                            textTitle.setTypeface(FontTypeUtil.getInstance().getTypeface(4));
                        }
                        textCount.setTextColor(SkinManager2.getColor(R.color.zm));
                        rootLayout.setBackgroundColor(SkinManager2.getColor(R.color.zl));
                    } else {
                        textTitle.setTextColor(SkinManager2.getColor(R.color.a2a));
                        textCount.setTextColor(SkinManager2.getColor(R.color.a2a));
                        rootLayout.setBackgroundColor(SkinManager2.getColor(R.color.a27));
                    }
                }
                AppMethodBeat.o(23593);
            }
        }

    }

}
