/*
 * Shows a paged ranking list of books from SearchApi.e, with a boy/girl channel menu and two tabs
 * that switch the ranking id. onCreate reads the saved site setting and the intent extras, builds
 * the views and requests page 1. Refresh, load-more, tab clicks and channel clicks all go back
 * through loadHotSearchWorksData, using the shared fields currentSite, topId and pageIndex. The
 * reply callback fills rankBooks, stores the two tab ids found in SortConfig into topIdArray and
 * rebinds the adapter.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.api.SearchApi;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.BookSortBean;
import com.jaltelio.QDReader.repository.entity.RankingRightItem;
import com.jaltelio.QDReader.ui.adapter.search.SearchHotRankAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, pull-to-refresh and load-more, so each of these
 * events arrives in onClick, onRefresh or loadMore below.
 */
public class QDSearchListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    /**
     * These site codes are sent to SearchApi.e and used as keys in menuList; a stored setting of 1
     * maps to SITE_GIRL and any other value to SITE_BOY.
     */
    private static final int SITE_BOY = 11;
    private static final int SITE_GIRL = 12;
    /**
     * These are intent extra keys: CONFIG carries a JSON string parsed by initMenuList and TOP_ID
     * carries the ranking id. start() writes the same "top_id" key as a literal.
     */
    private static final String CONFIG = "config";
    private static final String TOP_ID = "top_id";

    private RelativeLayout menuLayout;
    private TextView titleTextView;

    private SearchHotRankAdapter mAdapter;
    private ArrayList<RankingRightItem> rankBooks = new ArrayList<>();
    private QDSuperRefreshLayout hotWorksRecycleView;

    private ImageView imgTitle;
    /**
     * Holds the raw SettingSiteTypeId value, parsed once in onCreate. It is copied into each
     * RankingRightItem.SiteId and, unlike currentSite, the channel menu does not change it.
     */
    private int site;
    /**
     * The ranking id sent with every request. It stays 103 when the intent has no TOP_ID, and the
     * tabs replace it with an id from topIdArray.
     */
    private int topId = 103;

    private TextView tvAll;
    private TextView tvHot;
    /**
     * Slot 0 holds the id for the tvAll tab and slot 1 the id for the tvHot tab, both filled from
     * SortConfig; while a slot is still 0, clicking its tab does nothing.
     */
    private int[] topIdArray = new int[2];

    private class SiteMenuItem {
        int siteId;
    }

    /**
     * Keyed by the SiteId from the config JSON; a later topic with the same SiteId replaces the
     * earlier one.
     */
    private SparseArray<SiteMenuItem> menuList = new SparseArray<>();

    /**
     * The site actually sent with each request. The menu rows change it, while site keeps its
     * loaded value.
     */
    private int currentSite = SITE_BOY;

    private TextView txvNan;
    private TextView txvNv;

    private ImageView imgNan;
    private ImageView imgNv;

    /**
     * The page last requested. It starts at 1, loadMore pre-increments it, and a failed later page
     * decrements it back.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17141);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_hotkey_rank_layout);
        // parseInt throws NumberFormatException if the stored value is not an integer; the default
        // "0" gives site 0 and so SITE_BOY.
        site = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
        currentSite = site == 1 ? SITE_GIRL : SITE_BOY;
        // The order matters: the intent may replace topId before initData sends the first request,
        // and initView must look up the views that initStatus and initData use.
        initIntentData();
        initView();
        initStatus();
        initData();
        initMenu();
        // Only the raw site value, as a string, is passed on to configActivityData.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("site", String.valueOf(site));
        configActivityData(QDSearchListActivity.this, dataMap);
        AppMethodBeat.o(17141);
    }

    /**
     * 绑定Intent传递过来的数据
     */
    private void initIntentData() {
        AppMethodBeat.i(17150);
        Intent intent = getIntent();
        // Each extra is checked on its own, so an intent built by start() sets only topId and
        // leaves menuList empty.
        if (intent != null && intent.hasExtra(CONFIG)) {
            String config = intent.getStringExtra(CONFIG);
            initMenuList(config);
        }
        if (intent != null && intent.hasExtra(TOP_ID)) {
            // A topId of 0 taken from here makes changeChannel skip reloading.
            topId = intent.getIntExtra(TOP_ID, 0);
        }
        AppMethodBeat.o(17150);
    }

    /**
     * Picks the menu entry by the raw site: 0 looks up SITE_BOY (11) and any other value looks up
     * SITE_GIRL (12). SparseArray.get returns null when the key is absent.
     */
    private SiteMenuItem getRankInfo() {
        AppMethodBeat.i(17159);
        SiteMenuItem siteMenuItem;
        if (site == 0) {
            siteMenuItem = menuList.get(SITE_BOY);
        } else {
            siteMenuItem = menuList.get(SITE_GIRL);
        }
        AppMethodBeat.o(17159);
        return siteMenuItem;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    private void initView() {
        AppMethodBeat.i(17212);
        ImageView backBtn = findViewById(R.id.backBtn);
        LinearLayout imgTitleLayout = findViewById(R.id.title_layout);
        titleTextView = findViewById(R.id.title);
        imgTitle = findViewById(R.id.title_img);
        hotWorksRecycleView = findViewById(R.id.hot_search_works_recycle_view);
        tvAll = findViewById(R.id.tvAll);
        tvHot = findViewById(R.id.tvHot);
        menuLayout = findViewById(R.id.menu_layout);
        hotWorksRecycleView.setEmptyLayoutPaddingTop(0);
        hotWorksRecycleView.setEmptyIconAndText(getString(R.string.c45), R.drawable.v7_ic_empty_book_or_booklist, false);
        backBtn.setOnClickListener(this);
        imgTitleLayout.setOnClickListener(this);
        tvHot.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        hotWorksRecycleView.setOnRefreshListener(this);
        hotWorksRecycleView.setOnLoadMoreListener(this);
        hotWorksRecycleView.showLoading();
        // Scroll positions reported by RecyclerScrollListener are forwarded to updateColumnData.
        hotWorksRecycleView.getQDRecycleView().addOnScrollListener(new RecyclerScrollListener((pos) -> updateColumnData(pos)));
        // The channel menu starts hidden; clicking the title toggles it.
        menuLayout.setVisibility(View.GONE);
        AppMethodBeat.o(17212);
    }

    private void updateColumnData(ArrayList pos) {
        AppMethodBeat.i(17425);
        // Passes the position list as is to configColumnData, together with this activity's tag.
        configColumnData(getTag(), pos);
        AppMethodBeat.o(17425);
    }

    /**
     * 初始化频道菜单列表
     */
    private void initMenuList(String configJson) {
        // Rebuilds menuList from the "Topics" array. Any exception, such as a null array or entry
        // from the opt calls, is caught and logged, and entries added before the failure are kept.
        AppMethodBeat.i(17189);
        try {
            menuList.clear();
            JSONObject jsonObjReturn = new JSONObject(configJson);
            JSONArray jsonArray = jsonObjReturn.optJSONArray("Topics");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject remoteTopic = jsonArray.optJSONObject(i);
                SiteMenuItem siteMenuItem = new SiteMenuItem();
                // Only SiteId is kept. A missing SiteId reads as 0 through optInt, so that entry
                // is stored under key 0.
                siteMenuItem.siteId = remoteTopic.optInt("SiteId");
                remoteTopic.optInt("TopicId");
                remoteTopic.optString("TopicString");
                menuList.put(siteMenuItem.siteId, siteMenuItem);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(17189);
    }

    private void initData() {
        AppMethodBeat.i(17197);
        // Resets paging to page 1 and re-enables load-more before requesting, the same steps
        // onRefresh takes.
        pageIndex = 1;
        hotWorksRecycleView.setLoadMoreComplete(false);
        loadHotSearchWorksData(topId, pageIndex);
        AppMethodBeat.o(17197);
    }

    /**
     * Launches the screen with only a ranking id; with no CONFIG extra, menuList stays empty.
     */
    public static void start(Context context, int topId) {
        AppMethodBeat.i(17124);
        Intent intent = new Intent(context, QDSearchListActivity.class);
        intent.putExtra("top_id", topId);
        context.startActivity(intent);
        AppMethodBeat.o(17124);
    }

    private void initStatus() {
        AppMethodBeat.i(17227);
        // Any site other than 12 (SITE_GIRL) gets the c4d title. Because the text follows
        // currentSite, calling this again after a menu switch updates it.
        if (currentSite != 12) {
            titleTextView.setText(getResources().getString(R.string.c4d));
        } else {
            titleTextView.setText(getResources().getString(R.string.c4e));
        }
        imgTitle.setVisibility(View.VISIBLE);
        AppMethodBeat.o(17227);
    }

    private void changeChannel(int site) {
        AppMethodBeat.i(17309);
        // With topId 0 or negative, nothing is cleared or reloaded. Otherwise it clears the rows,
        // restarts from page 1 with the currentSite that onClick just set, and refreshes the
        // title.
        if (topId > 0) {
            clearRankData();
            hotWorksRecycleView.setIsEmpty(false);
            hotWorksRecycleView.setLoadMoreComplete(false);
            pageIndex = 1;
            hotWorksRecycleView.showLoading();
            loadHotSearchWorksData(topId, pageIndex);
            initStatus();
        }
        AppMethodBeat.o(17309);
    }

    /**
     * 清除排行榜数据
     */
    private void clearRankData() {
        AppMethodBeat.i(17360);
        // Only the list is cleared here; the adapter is told about the change later, when bindView
        // notifies it.
        if (rankBooks != null && rankBooks.size() > 0) {
            rankBooks.clear();
        }
        if (hotWorksRecycleView != null) {
            hotWorksRecycleView.setEmptyData(false);
        }
        AppMethodBeat.o(17360);
    }

    /**
     * 绑定View
     */
    private void bindView() {
        AppMethodBeat.i(17353);
        // The adapter is created once and given rankBooks. Later calls pass the list again and
        // notify, so every update path ends here.
        if (mAdapter == null) {
            mAdapter = new SearchHotRankAdapter(this);
            mAdapter.setHotSearchWorksData(rankBooks);
            hotWorksRecycleView.setAdapter(mAdapter);
            // On first creation, a notify is sent only when the list is empty; otherwise
            // setAdapter alone shows the rows.
            if (rankBooks.size() == 0) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mAdapter.setHotSearchWorksData(rankBooks);
            mAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(17353);
    }

    /**
     * Each request uses the current currentSite plus the given ranking id and page, and the last
     * argument is always 0. The page is captured as final so the callback knows which page its
     * reply belongs to, independent of the field.
     */
    private void loadHotSearchWorksData(int topId, final int pageIndex) {
        AppMethodBeat.i(17330);
        Log.d("lihua", "currentSite: " + currentSite + ",topId: " + topId);
        SearchApi.e(this, currentSite, topId, pageIndex, 0, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(17907);
                hotWorksRecycleView.setIsEmpty(false);
                hotWorksRecycleView.setRefreshing(false);
                // A failed later page is put back, so the next load-more asks for it again.
                if (pageIndex > 1 && QDSearchListActivity.this.pageIndex == pageIndex) {
                    QDSearchListActivity.this.pageIndex--;
                }
                hotWorksRecycleView.setLoadingError(error.getErrorMessage());
                AppMethodBeat.o(17907);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(17898);
                hotWorksRecycleView.setIsEmpty(true);
                hotWorksRecycleView.setRefreshing(false);
                if (result != null) {
                    JSONObject jsonObject = result.toJsonObject();
                    // A reply with no Data object keeps the current rows and only rebinds. The
                    // early return still makes the matching trace exit call.
                    if (jsonObject == null || jsonObject.optJSONObject("Data") == null) {
                        bindView();
                        AppMethodBeat.o(17898);
                        return;
                    }
                    // Page 1 replaces the list, so a refresh drops the old rows only when its own
                    // reply arrives, not when the request is sent.
                    if (pageIndex == 1) {
                        rankBooks.clear();
                    }
                    JSONObject data = jsonObject.optJSONObject("Data");
                    ArrayList<RankingRightItem> newBooks = new ArrayList<>();
                    JSONArray array = data.optJSONArray("RankBookList");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject bookInfo = array.optJSONObject(i);
                            RankingRightItem item = new RankingRightItem(bookInfo);
                            item.SiteId = site;
                            // Pos is the index within this page, so it restarts at 0 on each page;
                            // SiteId is the raw site value, not currentSite.
                            item.Pos = i;
                            newBooks.add(item);
                        }
                    }
                    // Load-more is marked complete on an empty page or once the reply for page 5
                    // arrives.
                    if (newBooks.size() == 0 || pageIndex == 5) {
                        hotWorksRecycleView.setLoadMoreComplete(true);
                    }
                    // The page is skipped when every item already appears in rankBooks by
                    // RankingRightItem equality. An empty page counts as contained, so nothing is
                    // added.
                    if (!rankBooks.containsAll(newBooks)) {
                        rankBooks.addAll(newBooks);
                    }
                    // A sort named exactly "热门" fills slot 1 (tvHot), and any other non-empty name
                    // fills slot 0 (tvAll); later entries overwrite earlier ones in the same slot.
                    // Tab colours are refreshed only when SortConfig is present.
                    JSONArray sortArray = data.optJSONArray("SortConfig");
                    if (sortArray != null) {
                        for (int i = 0; i < sortArray.length(); i++) {
                            BookSortBean sort = new BookSortBean(sortArray.optJSONObject(i));
                            if (!TextUtils.isEmpty(sort.getSortName())) {
                                if (!sort.getSortName().equals("热门")) {
                                    topIdArray[0] = sort.getSortId();
                                } else {
                                    topIdArray[1] = sort.getSortId();
                                }
                            }
                        }
                        changeAllOrHotStatus();
                    }
                    if (pageIndex == 1) {
                        rankBooks.size();
                    }
                    bindView();
                }
                AppMethodBeat.o(17898);
            }
        });
        AppMethodBeat.o(17330);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(17323);
        // The field advances before the request so the callback can tell which page it answers; on
        // failure onError steps it back.
        int nextPageIndex = ++pageIndex;
        loadHotSearchWorksData(topId, nextPageIndex);
        AppMethodBeat.o(17323);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(17315);
        // Restarts at page 1 without clearing rankBooks, so the old rows stay visible until the
        // page-1 reply replaces them. Tab clicks reuse this after changing topId.
        pageIndex = 1;
        hotWorksRecycleView.setLoadMoreComplete(false);
        loadHotSearchWorksData(topId, pageIndex);
        AppMethodBeat.o(17315);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(17295);
        if (v.getId() == R.id.title_layout) {
            Logger.d("menu");
            // The title toggles the menu and sets the arrow: 180 degrees when hiding and 0 when
            // showing.
            if (menuLayout.getVisibility() == View.VISIBLE) {
                imgTitle.setRotation(180);
                hideMenu();
            } else {
                imgTitle.setRotation(0);
                showMenu();
            }
        } else if (v.getId() == R.id.rl_boy) {
            // currentSite must be set before changeChannel because the request it sends reads this
            // field.
            currentSite = SITE_BOY;
            changeChannel(0);
            hideMenu();
        } else if (v.getId() == R.id.rl_girl) {
            currentSite = SITE_GIRL;
            changeChannel(1);
            hideMenu();
        } else if (v.getId() == R.id.shadow) {
            hideMenu();
        } else if (v.getId() == R.id.backBtn) {
            finish();
        } else if (v.getId() == R.id.tvAll) {
            // A tab reloads only when its id has arrived from SortConfig (non-zero) and differs
            // from topId, so tapping the selected tab does nothing. Tab colours change when the
            // new reply's SortConfig is handled, not on the click.
            if (topIdArray != null && topIdArray.length > 1 && topIdArray[0] > 0 && topId != topIdArray[0]) {
                topId = topIdArray[0];
                onRefresh();
            }
        } else if (v.getId() == R.id.tvHot) {
            if (topIdArray != null && topIdArray.length > 1 && topIdArray[1] > 0 && topId != topIdArray[1]) {
                topId = topIdArray[1];
                onRefresh();
            }
        }
        // Every click, whether or not a branch handled it, is reported to the click tracker.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(17295);
    }

    private void hideMenu() {
        AppMethodBeat.i(17422);
        menuLayout.setVisibility(View.GONE);
        AppMethodBeat.o(17422);
    }

    private void showMenu() {
        AppMethodBeat.i(17416);
        updateMenuState();
        menuLayout.setVisibility(View.VISIBLE);
        AppMethodBeat.o(17416);
    }

    /**
     * Looks up the menu views and wires rl_boy, rl_girl and shadow to onClick. It runs after the
     * first request is sent, which works because only clicks and updateMenuState use these views.
     */
    private void initMenu() {
        AppMethodBeat.i(17379);
        txvNv = findViewById(R.id.txvNv);
        txvNan = findViewById(R.id.txvNan);
        imgNan = findViewById(R.id.imgNan);
        imgNv = findViewById(R.id.imgNv);

        RelativeLayout rlBoy = findViewById(R.id.rl_boy);
        RelativeLayout rlGirl = findViewById(R.id.rl_girl);
        View shadow = findViewById(R.id.shadow);

        rlBoy.setOnClickListener(this);
        rlGirl.setOnClickListener(this);

        shadow.setOnClickListener(this);
        AppMethodBeat.o(17379);
    }

    private void updateMenuState() {
        AppMethodBeat.i(17413);
        // Bolds and marks the row for currentSite and unbolds the other; both labels are reset to
        // the same c4e and c4d strings each time.
        if (currentSite == SITE_GIRL) {
            txvNv.getPaint().setFakeBoldText(true);
            imgNv.setVisibility(View.VISIBLE);
            txvNv.setText(getString(R.string.c4e));

            txvNan.getPaint().setFakeBoldText(false);
            txvNan.setText(getString(R.string.c4d));
            imgNan.setVisibility(View.GONE);
        } else {
            txvNv.getPaint().setFakeBoldText(false);
            imgNv.setVisibility(View.GONE);
            txvNv.setText(getString(R.string.c4e));

            imgNan.setVisibility(View.VISIBLE);
            txvNan.getPaint().setFakeBoldText(true);
            txvNan.setText(getString(R.string.c4d));
        }
        AppMethodBeat.o(17413);
    }

    /**
     * 切换"全部"和"热门"的选中状态
     */
    private void changeAllOrHotStatus() {
        AppMethodBeat.i(17242);
        // The hot tab is highlighted only when topId is non-zero and equals slot 1; any other
        // case, including an id that matches neither slot, highlights the all tab. Example: topId
        // 103 with slots {103, 104} highlights tvAll.
        if (topId != 0 && topIdArray != null && topIdArray.length > 1 && topId == topIdArray[1]) {
            tvHot.setTextColor(SkinManager2.getColor(R.color.zm));
            tvAll.setTextColor(SkinManager2.getColor(R.color.a28));
        } else {
            tvAll.setTextColor(SkinManager2.getColor(R.color.zm));
            tvHot.setTextColor(SkinManager2.getColor(R.color.a28));
        }
        AppMethodBeat.o(17242);
    }
}
