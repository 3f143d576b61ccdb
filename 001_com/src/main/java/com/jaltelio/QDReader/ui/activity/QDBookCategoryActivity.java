/*
 * Shows a two-pane book category screen: a left list of categories and a right pane with a
 * total-count row, optional ads and the category entries for the selected left item. The left list
 * and the category red-dot data load together, and once both arrive the selected item triggers the
 * right-pane request. That request combines a category page fetched over HTTP with ads, and the
 * result goes to the right adapter. The selected index and the current site id are kept in fields
 * and shared by the click, refresh and reload handlers. The red-dot data from the left load is
 * reused to mark right-pane entries.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookCategoryItem;
import com.jaltelio.QDReader.repository.entity.BookCategoryLeftItem;
import com.jaltelio.QDReader.repository.entity.BookCategoryRightItem;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.RedDot;
import com.jaltelio.QDReader.repository.entity.RedDotData;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.ui.adapter.QDBookCategoryLeftAdapter;
import com.jaltelio.QDReader.ui.adapter.QDBookCategoryRightAdapter;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.ui.widget.ad.ADUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDBookCategoryActivity extends BaseActivity implements ErrorLoadingView.OnClickReloadListener{
    /**
     * Right pane; it also owns the pull-to-refresh indicator that finishRightRefresh stops.
     */
    private QDSuperRefreshLayout rvRight;
    private RecyclerView rvLeft;
    private QDBookCategoryLeftAdapter mLeftAdapter;
    private QDBookCategoryRightAdapter mRightAdapter;
    /**
     * Set by attachRedDots during the left load and read later by buildRightItems, so right-pane
     * entries only get red dots after a left load has returned dot data.
     */
    private RedDotData mRedDotData;
    /**
     * Stays null until the first left load succeeds; onRefresh checks this to ignore pulls made
     * before then.
     */
    private List<BookCategoryLeftItem> mLeftItems;

    /**
     * Starts as the intent's site_id, which defaults to 0. getCategoryRightList then replaces it
     * with the id of the selected left item, so the toolbar button opens the library for the
     * current selection.
     */
    private int mSite;
    /**
     * Index into mLeftItems of the selected left entry, starting from the intent's position extra.
     * showLeftItems overrides it when an item id matches mSite.
     */
    private int currentPosition;

    private ErrorLoadingView mCommonLoadingView;
    /**
     * Holds only the right-pane request. The left request is tied to the activity lifecycle
     * through bindToLifecycle instead.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Opens the screen preselecting the left item whose id equals site. The position extra is left
     * unset, so it defaults to 0.
     */
    public static void start(Context context, int site){
        AppMethodBeat.i(17108);
        Intent intent = new Intent(context, QDBookCategoryActivity.class);
        intent.putExtra("site_id", site);
        context.startActivity(intent);
        AppMethodBeat.o(17108);
    }

    /**
     * Opens the screen preselecting by index. site_id defaults to 0, so the index is used only if
     * no left item has id 0.
     */
    public static void startByPosition(Context context, int position){
        AppMethodBeat.i(17111);
        Intent intent = new Intent(context, QDBookCategoryActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
        AppMethodBeat.o(17111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17144);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        Intent intent = getIntent();
        // The whole UI setup is inside this check. The tracking data below is configured even when
        // there is no intent.
        if (intent != null) {
            mSite = intent.getIntExtra("site_id", 0);
            currentPosition = intent.getIntExtra("position", 0);

            setContentView(R.layout.activity_book_category);
            setTitle(getString(R.string.al6));

            setRightButton(getString(R.string.bs0), R.color.a1k, 0, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(23234);
                    BookLibraryActivity.start(QDBookCategoryActivity.this, mSite);

                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(23234);
                }
            });

            mCommonLoadingView = new ErrorLoadingView(this, getString(R.string.al6), false);
            mCommonLoadingView.setOnClickReloadListener(this);
            rvLeft = findViewById(R.id.rvLeft);
            rvRight = findViewById(R.id.rvRight);

            rvLeft.setLayoutManager(new LinearLayoutManager(this));
            mLeftAdapter = new QDBookCategoryLeftAdapter(this);
            mRightAdapter = new QDBookCategoryRightAdapter(this);
            rvLeft.setAdapter(mLeftAdapter);
            rvRight.setAdapter(mRightAdapter);

            // A pull reloads the right pane for the current selection. Before the left list has
            // loaded there is nothing to reload, so the pull is ignored.
            rvRight.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    AppMethodBeat.i(23902);
                    if (mLeftItems != null) {
                        BookCategoryLeftItem item = mLeftItems.get(currentPosition);
                        getCategoryRightList(item.positions, item.id);
                    }
                    AppMethodBeat.o(23902);
                }
            });

            // Shows the loading state before the request starts, so a quick response can cancel it
            // in showLeftItems.
            mCommonLoadingView.showLoading();
            getCategoryLeftList();

            mLeftAdapter.setOnItemClickListener(new QDBookCategoryLeftAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    AppMethodBeat.i(16963);
                    final BookCategoryLeftItem item = mLeftItems.get(position);
                    // A tag entry opens the tag page instead of changing the selection. The early
                    // return leaves currentPosition and the right pane as they were.
                    if(item != null && item.isTag()){
                        QDBookTagActivity.start(QDBookCategoryActivity.this);
                        // Clears the red dot for good: the preference written here is read back as
                        // false by handleLeftData on later loads.
                        if(item.showReddot){
                            item.showReddot = false;
                            PreferenceUtils.setBoolean(QDBookCategoryActivity.this, "category_page_tag", false);
                            mLeftAdapter.notifyDataSetChanged();
                        }
                        com.jaltelio.QDReader.autotracker.AutoTracker.track(new AutoTrackerItem.Builder()
                                .setPn("QDBookCategoryActivity")
                                .setBtn("layoutRoot")
                                .setDt("8")
                                .setDid("5")
                                .buildClick());
                        AppMethodBeat.o(16963);
                        return;
                    }
                    // Red-dot state is recorded with the click: spdid is "1" when the item has a
                    // dot, "0" otherwise, and ex2 carries the dot type.
                    String redDotProperty = item.redDot != null ? String.valueOf(item.redDot.getDotType()) : null;
                    com.jaltelio.QDReader.autotracker.AutoTracker.track(new AutoTrackerItem.Builder()
                            .setPn("QDBookCategoryActivity")
                            .setCol("fenleitab")
                            .setBtn( "layoutRoot")
                            .setSpdt("15")
                            .setSpdid(item.redDot == null ? "0" : "1")
                            .setEx1(String.valueOf(item.configId))
                            .setEx2(redDotProperty)
                            .setEx4(item.positionMark)
                            .buildClick());
                    // Shows the right pane's loading state before the new request, so old rows are
                    // not taken as the new category's.
                    if(rvRight != null){
                        rvRight.showLoading();
                    }

                    currentPosition = position;
                    mLeftAdapter.setCurrentPosition(currentPosition);
                    // Reporting is turned off while the user switches tabs. showLeftItems turns it
                    // back on after a full left reload.
                    mLeftAdapter.setCanReport(false);
                    mLeftAdapter.notifyDataSetChanged();
                    if(item != null){
                        getCategoryRightList(item.positions, item.id);
                    }
                    AppMethodBeat.o(16963);
                }
            });
            SingleTrackerItem singleTrackerItem = new SingleTrackerItem(String.valueOf(mSite));
            configRightButton(singleTrackerItem);
        }

        // Runs after the intent branch, so it records mSite as it stood at creation, before any
        // selection changes it.
        Map<String, Object> map = new HashMap<>();
        map.put("mSite", String.valueOf(mSite));
        configActivityData(this, map);
        AppMethodBeat.o(17144);
    }

    @SuppressLint("CheckResult")
    private void getCategoryLeftList(){
        AppMethodBeat.i(17154);
        // zip waits for both the category list and the CATEGORY_PAGE red-dot response, then
        // combines them in attachRedDots. A failure in either source goes to showLoadError and
        // shows the error view, which the user can retry through onClickReload.
        Observable.zip(RetrofitManager.getCommonApi().getBookCategoryList().compose(RxTransformers.extractServerData()),
            RetrofitManager.getCommonApi().getRedDotData("CATEGORY_PAGE"),
            (list, result) -> attachRedDots(list, result))
            .compose(RxTransformers.applySchedulers(bindToLifecycle()))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(list -> showLeftItems(list), throwable -> showLoadError(throwable));

        AppMethodBeat.o(17154);
    }

    /**
     * Returns the given list unchanged when the switch is off. Otherwise it adds one extra entry
     * at the end and returns the same list, now one item longer.
     */
    private List<BookCategoryLeftItem> handleLeftData(List<BookCategoryLeftItem> list) {
        AppMethodBeat.i(17169);
        if (!ABTestSwitches.isTagNewEnabled())
        {
            AppMethodBeat.o(17169);
            return list;
        }

        // Extra entry that opens the tag page
        BookCategoryLeftItem item = new BookCategoryLeftItem();
        // Fixed id for the extra entry, which keeps it apart from the ids of server categories.
        item.id = -100;
        item.categoryName = this.getString(R.string.ta);
        // The red dot shows until the first click on this entry stores false under the same key.
        boolean show_red = PreferenceUtils.getBoolean(this, "category_page_tag", true);
        if (show_red)
        {
            item.showReddot = true;
        }
        item.positionMark = "category_site_BIAOQIAN";
        list.add(item);
        AppMethodBeat.o(17169);
        return list;
    }
    
    @SuppressLint("CheckResult")
    private void getCategoryRightList(final String[] positions, final int site) {
        AppMethodBeat.i(17180);
        // Changes mSite as a side effect, so the right button and later left reloads follow this
        // selection. The site passed in is a left item's id.
        mSite = site;
        // The right list is shown only once both the category page and the ads have emitted.
        // An error leaves the old rows, stops the refresh indicator and shows the error view.
        // A request still pending for an earlier selection is dropped first.
        subscriptions.clear();
        subscriptions.add(Observable.zip(getCategoryList(site), getCategoryAd(positions), (page, list) -> buildRightItems(page, list))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(categoryItems -> updateRightCategories(site, categoryItems),
                        throwable -> {
                            finishRightRefresh();
                            showLoadError(throwable);
                        },
                        () -> {
                            finishRightRefresh();
                        }));

        AppMethodBeat.o(17180);
    }

    /**
     * Turns the ad loader's callbacks into a one-item Observable. The empty callback emits an
     * empty list, so the zip in getCategoryRightList still fires when there are no ads.
     */
    private Observable<ArrayList<QDADItem>> getCategoryAd(final String[] positions) {
        AppMethodBeat.i(17185);
        Observable observable = Observable.create(emitter -> QDBookCategoryActivity.this.loadCategoryAds(positions, emitter));
        AppMethodBeat.o(17185);
        return observable;
    }

    /**
     * The request starts on each subscription, so every right-pane load makes a fresh HTTP GET.
     * The tag passed to the client is the string of the anonymous subscriber, not of the activity.
     */
    private Observable<CategoryPage> getCategoryList(int site) {
        AppMethodBeat.i(17192);
        Observable observable = Observable.create(new ObservableOnSubscribe<CategoryPage>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<CategoryPage> emitter) throws Exception {
                AppMethodBeat.i(20320);
                new QDHttpClient.Builder().build().get(this.toString(), Urls.getCategoryListUrl(site), new ResultCallback() {
                    @Override
                    public void onError(QDHttpResp error) {
                        AppMethodBeat.i(22549);
                        // An HTTP failure becomes an Exception carrying the server's message,
                        // which showLoadError then displays.
                        emitter.onError(new Exception(error.getErrorMessage()));
                        AppMethodBeat.o(22549);
                    }

                    @Override
                    public void onSuccess(QDHttpResp resp) {
                        AppMethodBeat.i(22544);
                        try {
                            JSONObject result = resp.toJsonObject();
                            CategoryPage page = new CategoryPage();
                            // A non-zero Result, or a body that cannot be read as JSON, still
                            // emits an empty page: items null and totalCount 0. The right pane
                            // then gets only a count row showing 0, plus any ads.
                            if (result != null && result.optInt("Result") == 0) {
                                JSONObject data = result.optJSONObject("Data");
                                if (data == null) {
                                    // An empty page is emitted when the data block is missing
                                    emitter.onNext(page);
                                    emitter.onComplete();
                                    AppMethodBeat.o(22544);
                                    return;
                                }
                                long totalCount = data.optLong("TotalCount");
                                JSONArray itemsJsonArray = data.optJSONArray("CategoryInfoPageList");

                                List<BookCategoryItem> items = new ArrayList<>();
                                if (itemsJsonArray != null && itemsJsonArray.length() > 0) {
                                    // Each array element is wrapped as a BookCategoryItem in
                                    // server order. A malformed element throws, and the catch
                                    // below turns the whole page into an error.
                                    for (int i = 0; i < itemsJsonArray.length(); i++) {
                                        JSONObject itemsJsonObject = itemsJsonArray.getJSONObject(i);
                                        items.add(new BookCategoryItem(itemsJsonObject));
                                    }
                                }
                                page.totalCount = totalCount;
                                page.items = items;
                            }
                            emitter.onNext(page);
                            emitter.onComplete();
                        } catch (Exception err) {
                            emitter.onError(err);
                        }
                        AppMethodBeat.o(22544);
                    }
                });
                AppMethodBeat.o(20320);
            }
        });
        AppMethodBeat.o(17192);
        return observable;
    }

    /**
     * Plain holder for one parsed page. The fields keep their defaults (null, 0) when the server
     * reply is not usable.
     */
    class CategoryPage {
        public List<BookCategoryItem> items;
        public long totalCount;
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(17200);
        super.onDestroy();
        // Disposes the pending right-pane request so its callbacks cannot update the adapter after
        // the activity is gone.
        if (subscriptions != null && !subscriptions.isDisposed())
            subscriptions.dispose();
        AppMethodBeat.o(17200);
    }

    /**
     * Forwards the loader's result to the emitter and completes it, so the zip gets exactly one ad
     * list per request.
     */
    private void loadCategoryAds(final String[] positions, final ObservableEmitter emitter) throws Exception {
        AppMethodBeat.i(17219);
        ADUtil.loadAds(this, positions, new ADUtil.ADLoadCallback() {
            @Override
            public void onSuccess(ArrayList<QDADItem> list) {
                AppMethodBeat.i(20108);
                if (emitter != null) {
                    emitter.onNext(list);
                    emitter.onComplete();
                }
                AppMethodBeat.o(20108);
            }

            @Override
            public void onEmpty() {
                AppMethodBeat.i(20119);
                if (emitter != null) {
                    emitter.onNext(new ArrayList<QDADItem>());
                    emitter.onComplete();
                }
                AppMethodBeat.o(20119);
            }
        });
        AppMethodBeat.o(17219);
    }

    /**
     * A null list is skipped and the pane keeps its current rows. Otherwise the adapter gets the
     * rows together with the site they were loaded for.
     */
    private void updateRightCategories(int site, List categoryItems) throws Exception {
        AppMethodBeat.i(17230);
        if (categoryItems != null) {
            mRightAdapter.setCategorys(site,  categoryItems);
            mRightAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(17230);
    }

    /**
     * Builds the right-pane rows in a fixed order: count row (viewType 3), ads row (1) only if
     * there are ads, then the category row (2) only if items were parsed. Example: a page with
     * totalCount 40, 5 items and 2 ads gives [3, 1, 2]. The same page with no ads gives [3, 2].
     */
    private List buildRightItems(CategoryPage ps, final ArrayList adItems) throws Exception {
        AppMethodBeat.i(17265);
        List rightItems = new ArrayList();
        if (ps != null) {
            final long totalCount = ps.totalCount;
            BookCategoryRightItem totalCountItem = new BookCategoryRightItem();
            totalCountItem.totalCount = totalCount;
            totalCountItem.viewType = 3;
            rightItems.add(totalCountItem);
        }

        if (adItems != null && adItems.size() > 0) {
            BookCategoryRightItem adsItem = new BookCategoryRightItem();
            adsItem.viewType = 1;
            adsItem.mAdItems = adItems;
            rightItems.add(adsItem);
        }

        if (ps != null) {
            List<BookCategoryItem> items = ps.items;
            if (items != null) {
                // Marks each category whose positionMark matches a dot from the left load with
                // that dot, its config id and its expiry. If several dots share a mark, the last
                // match wins.
                if (mRedDotData != null) {
                    List<RedDot> redDotList = mRedDotData.getDotList();
                    if (redDotList != null && redDotList.size() > 0) {
                        for (BookCategoryItem bookCategoryItem : items) {
                            for (RedDot redDot : redDotList) {
                                if (redDot.getPositionMark().equals(bookCategoryItem.getPositionMark())) {
                                    bookCategoryItem.setRedDot(redDot);
                                    bookCategoryItem.setConfigId(mRedDotData.getConfigId());
                                    bookCategoryItem.setExpiredTime(mRedDotData.getExpireDateTime());
                                }
                            }
                        }
                    }
                }

                BookCategoryRightItem categoryListItem = new BookCategoryRightItem();
                categoryListItem.viewType = 2;
                categoryListItem.categoryItems = items;
                rightItems.add(categoryListItem);
            }
        }

        AppMethodBeat.o(17265);
        return rightItems;
    }

    /**
     * Called on both completion and error, so the pull indicator stops either way.
     */
    private void finishRightRefresh() throws Exception {
        AppMethodBeat.i(17223);
        rvRight.setRefreshing(false);
        AppMethodBeat.o(17223);
    }

    /**
     * Runs inside the zip combiner: it first adds the optional tag entry, then stores the red-dot
     * data for later right-pane use. Every left item whose positionMark matches a dot gets that
     * dot, config id and expiry.
     */
    private List attachRedDots(List list, ServerResponse response) throws Exception {
        AppMethodBeat.i(17324);
        List<BookCategoryLeftItem> bookCategoryLeftItemList  = handleLeftData(list);
        // With no response data, mRedDotData keeps its earlier value, and the items come back
        // without dots.
        if (response != null && response.data != null) {
            RedDotData redDotData = (RedDotData)response.getData();
            mRedDotData = redDotData;
            if (mRedDotData.getDotList() != null && mRedDotData.getDotList().size() > 0) {
                if (bookCategoryLeftItemList != null && bookCategoryLeftItemList.size() > 0) {
                    for (BookCategoryLeftItem bookCategoryLeftItem : bookCategoryLeftItemList) {
                        for (RedDot redDot : mRedDotData.getDotList()) {
                            if (bookCategoryLeftItem.positionMark.equals(redDot.getPositionMark())) {
                                bookCategoryLeftItem.redDot = redDot;
                                bookCategoryLeftItem.configId = mRedDotData.getConfigId();
                                bookCategoryLeftItem.expiredTime = mRedDotData.getExpireDateTime();
                            }
                        }
                    }
                }
            }
        }

        AppMethodBeat.o(17324);
        return bookCategoryLeftItemList;
    }

    /**
     * Selects the last item whose id equals mSite. If none matches, currentPosition keeps its
     * earlier value, which is the intent index on the first load. It then starts the right-pane
     * load for that item.
     */
    private void showLeftItems(List list) throws Exception {
        AppMethodBeat.i(17297);
        mLeftItems = list;
        mLeftAdapter.setData(mLeftItems);
        mLeftAdapter.setCanReport(true);
        for (int i = 0; i< mLeftItems.size(); i++) {
            if (mLeftItems.get(i).id == mSite) {
                currentPosition = i;
            }
        }
        // Cancels the loading view's pending display, since data is already here.
        mCommonLoadingView.cancelPendingShow();
        mLeftAdapter.setCurrentPosition(currentPosition);
        mLeftAdapter.notifyDataSetChanged();

        BookCategoryLeftItem item = mLeftItems.get(currentPosition);
        if (item != null) {
            getCategoryRightList(item.positions, item.id);
        }
        AppMethodBeat.o(17297);
    }

    /**
     * Shows the throwable's message in the shared error view. Both left and right load failures
     * end up here.
     */
    private void showLoadError(Throwable throwable) throws Exception {
        AppMethodBeat.i(17272);
        mCommonLoadingView.showError(throwable.getMessage());
        AppMethodBeat.o(17272);
    }

    @Override
    public void onClickReload() {
        AppMethodBeat.i(17188);
        getCategoryLeftList();
        AppMethodBeat.o(17188);
    }

    @Override
    public void onSkinChange(){
        AppMethodBeat.i(17210);
        super.onSkinChange();
        if(mLeftAdapter != null){
            mLeftAdapter.notifyDataSetChanged();
        }
        if(mRightAdapter != null){
            mRightAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(17210);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
