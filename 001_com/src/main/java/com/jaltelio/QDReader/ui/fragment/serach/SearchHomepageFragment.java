/*
 * Shows the search landing page: hot keywords, network words, local search history and recommended
 * ad items, all drawn by one SearchKeyViewAdapter inside a QDSuperRefreshLayout. onViewInject
 * builds the presenter and adapter, shows a loading state and calls loadData. The result arrives
 * on the main thread in showHomepageData and is kept in mResultHolder, so ad exposure tracking can
 * run again each time the page becomes visible. Clicks on hot words and history entries become
 * TextParam events posted on the BusHolder bus, while recommend-item clicks open their action URL
 * through ActionUrlProcess. Clearing history goes through a confirm dialog, then the presenter,
 * then a reload of only the history section.
 */
package com.jaltelio.QDReader.ui.fragment.serach;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.TextParam;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.search.SearchKeyItem;
import com.jaltelio.QDReader.ui.activity.SendHourHongBaoActivity;
import com.jaltelio.QDReader.ui.adapter.search.SearchKeyViewAdapter;
import com.jaltelio.QDReader.ui.presenter.SearchKeyPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;

/**
 * Set as the adapter's common listener, so clicks inside the adapter reach onClick; also
 * registered on the bus from onCreate until onDestroy.
 */
public class SearchHomepageFragment extends BaseSearchFragment implements View.OnClickListener {

    private static final String AD_TAG_1 = "search_home_1";
    private static final String AD_TAG_2 = "search_home_2";
    private static final String AD_TAG_3 = "search_home_3";
    private static final String AD_TAG_4 = "search_home_4";
    private static final String AD_TAG_5 = "search_home_5";
    private QDSuperRefreshLayout refreshLayout;
    private SearchKeyViewAdapter searchKeyViewAdapter;
    private SearchKeyPresenter mPresenter;

    /**
     * Last homepage result; it stays null until the first load succeeds, and trackerRecommend
     * returns early on null.
     */
    private SearchKeyPresenter.SearchKeyData mResultHolder;
    /**
     * Set once in onCreate from mFromSource; when true, adItems are never handed to the adapter.
     */
    private boolean adDisable = false;

    /**
     * Called on the main thread from loadData's subscriber; one notifyDataSetChanged at the end
     * redraws every section together.
     */
    private void showHomepageData(SearchKeyPresenter.SearchKeyData resultHolder) throws Exception {
        AppMethodBeat.i(25243);
        mResultHolder = resultHolder;

        // The adapter is normally created in onViewInject; this creates one only if it is still
        // null, so the calls below cannot hit a null adapter.
        ensureSearchKeyAdapter();

        refreshLayout.setRefreshing(false);
        searchKeyViewAdapter.setHotKeysData(resultHolder.hotSearchItems, resultHolder.networkWords);
        searchKeyViewAdapter.setSearchHistoryData(resultHolder.localWords);

        if (!adDisable) {
            searchKeyViewAdapter.setRecommendBooksData(resultHolder.adItems);
        }

        searchKeyViewAdapter.notifyDataSetChanged();
        // Runs after the adapter update, so each ad with a non-empty ActionUrl is reported once
        // per load.
        trackerRecommend(mResultHolder);
        AppMethodBeat.o(25243);
    }

    private void showLoadError(Throwable throwable) throws Exception {
        AppMethodBeat.i(25230);
        QDToast.show(activity, throwable.getMessage(), false);
        AppMethodBeat.o(25230);
    }

    private void showSearchHistory(List<String> searchHistory) throws Exception {
        AppMethodBeat.i(25227);
        // Only the history section changes here; hot words and ads keep whatever the adapter
        // already holds.
        searchKeyViewAdapter.setSearchHistoryData(searchHistory);
        searchKeyViewAdapter.notifyDataSetChanged();
        AppMethodBeat.o(25227);
    }

    private void ensureSearchKeyAdapter() {
        AppMethodBeat.i(25160);
        if (searchKeyViewAdapter == null) {
            searchKeyViewAdapter = new SearchKeyViewAdapter(activity);
            searchKeyViewAdapter.setCommonListener(this);
        }
        AppMethodBeat.o(25160);
    }

    /**
     * The adapter receives this for every hot-key view and it forwards to onHotKeyClicked.
     */
    private View.OnClickListener onHotViewClickListener = view -> onHotKeyClicked(view);

    private void onHotKeyClicked(View v) {
        AppMethodBeat.i(25220);
        // the tag carries the item position; 998 marks an ad item
        int pos = (int) v.getTag();
        // The position chooses the event code: 999 gives 10004, 1000 gives 10005, 998 gives 10006,
        // any other position gives 10001.
        BaseParam baseParam;
        if (pos == 999) {
            baseParam = new TextParam(10004);
        } else if (pos == 1000) {
            baseParam = new TextParam(10005);
        } else if (pos == 998) {
            baseParam = new TextParam(10006);
            // Ad views carry action URL, column and tracker extra as further tags; a missing tag
            // becomes an empty string rather than the text "null" that String.valueOf would give.
            String actionUrl = v.getTag(R.id.action) == null ? "" : String.valueOf(v.getTag(R.id.action));
            String Source = v.getTag(R.id.tag_col) == null ? "" : String.valueOf(v.getTag(R.id.tag_col));
            String ex2 = String.valueOf(v.getTag(R.id.tag_tracker1) == null ? "" : v.getTag(R.id.tag_tracker1));
            baseParam.setArgs(new String[]{actionUrl});
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn(TAG)
                    .setDt("5")
                    .setDid(actionUrl)
                    .setCol(Source)
                    .setPos(String.valueOf(pos))
                    .setBtn("hotADTv")
                    .setEx2(ex2)
                    .buildClick());
        } else {
            baseParam = new TextParam(10001);
        }

        // For a TextView the trimmed text is stored in mKeyWord and replaces the args set above,
        // so an ad item shown as text posts its visible text, not its action URL.
        if (v instanceof TextView) {
            mKeyWord = ((TextView) v).getText().toString().trim();
            baseParam.setArgs(new String[]{mKeyWord});
        }
        // Ad clicks were tracked above; every other position gets one hot-word click event
        // carrying the keyword.
        if (pos != 998) {
            //上报点击
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn(TAG)
                    .setBtn("hotTv")
                    .setCol("hotword")
                    .setPos(String.valueOf(pos))
                    .setKeyword(mKeyWord)
                    .buildClick());
        }
        // Posted for all four kinds of position; bus subscribers decide what each code does.
        BusHolder.getBus().post(baseParam);

        AppClickTracker.trackView(v);
        AppMethodBeat.o(25220);
    }

    /**
     * res is the Boolean from saveSearchKeyState; false leaves the shown history unchanged.
     */
    private void onClearResult(Boolean res) throws Exception {
        AppMethodBeat.i(25268);
        if (res) {
            loadHistoryData();
        }
        AppMethodBeat.o(25268);
    }

    private void onClearConfirmed(DialogInterface dialog, int which) {
        AppMethodBeat.i(25263);
        // bindUntilEvent drops the subscription at DESTROY, so onClearResult is not called on a
        // destroyed fragment; the dialog is dismissed right away without waiting for the save.
        mPresenter.saveSearchKeyState(mSearchContentType)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(res -> onClearResult(res));
        dialog.dismiss();
        AppMethodBeat.o(25263);
    }

    private void loadData() {
        AppMethodBeat.i(25101);
        // The same content type is passed as both arguments; results are observed on the main
        // thread because showHomepageData touches views, and errors go to a toast.
        mPresenter.combineSearchKeyData(mSearchContentType, mSearchContentType)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> showHomepageData(value), throwable -> showLoadError(throwable));
        AppMethodBeat.o(25101);
    }

    private void showClearHistoryDialog(View view) {
        AppMethodBeat.i(25256);
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(activity);
        // The left button only dismisses; the right button runs onClearConfirmed, which clears and
        // then reloads history.
        builder.setButtonType(1);
        builder.setTitle(getString(R.string.bpy));
        builder.setLeftText(getString(R.string.btf));
        builder.setLeftListener((dialog, which) -> {
            AppMethodBeat.i(25272);
            dialog.dismiss();
            AppMethodBeat.o(25272);
        });
        builder.setRightText(getString(R.string.bsi));
        builder.setRightListener((dialog, which) -> {
            onClearConfirmed(dialog, which);
        });
        builder.build().show();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(25256);
    }

    private void trackerRecommend(SearchKeyPresenter.SearchKeyData data) {
        AppMethodBeat.i(25129);
        // No load yet or no ad list means nothing to report.
        if (data == null || data.adItems == null) {
            AppMethodBeat.o(25129);
            return;
        }
        if (searchKeyViewAdapter == null) {
            AppMethodBeat.o(25129);
            return;
        }
        for (int i = 0; i < data.adItems.size(); i++) {
            SearchKeyItem item = data.adItems.get(i);
            // Items with a null or empty ActionUrl are skipped: three items where the second lacks
            // a URL produce two events, for the first and third items.
            if (item != null && !TextUtils.isEmpty(item.ActionUrl)) {
                AutoTracker.track(new AutoTrackerItem.Builder()
                        .setPn(TAG)
                        .setDt("5")
                        .setSpdt("8")
                        .setDid(item.ActionUrl)
                        .setCol(item.Col)
                        .setSpdid(item.Source)
                        .setPos(String.valueOf(item.Pos))
                        .setEx2(item.PositionMark)
                        .setEx4(item.sp)
                        .buildCol());
            }
        }
        AppMethodBeat.o(25129);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_layout_homepage;
    }

    /**
     * Reloads local words only and sends failures to Logger.exception instead of showing a toast.
     */
    public void loadHistoryData() {
        AppMethodBeat.i(25139);
        mPresenter.loadLocalHotWords(mSearchContentType)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchHistory -> showSearchHistory(searchHistory), Logger::exception);
        AppMethodBeat.o(25139);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(25150);
        // Only the recommend root is handled: its action URL comes from tag_entity and, when
        // present, is parsed as a Uri and dispatched; any other view is only click-tracked.
        if (v.getId() == R.id.layoutRecommendRoot) {
            String actionUrl = (String) v.getTag(R.id.tag_entity);
            String position = (String) v.getTag(R.id.tag_position);
            if (actionUrl != null) {
                ActionUrlProcess.process(activity, Uri.parse(actionUrl));
            }
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(25150);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(25054);
        super.onCreate(savedInstanceState);
        // equals is called on the constant strings, so a null mFromSource just yields false.
        adDisable = "QDRecomBookListAddBookActivity".equals(mFromSource)
                || "QDBookListAddBookActivity".equals(mFromSource)
                || "QDUserDynamicPublishActivity".equals(mFromSource)
                || SendHourHongBaoActivity.class.getSimpleName().equals(mFromSource);
        // Pairs with the unregister in onDestroy, which runs before super.onDestroy.
        BusHolder.getBus().register(this);
        AppMethodBeat.o(25054);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(25165);
        BusHolder.getBus().unregister(this);
        super.onDestroy();
        AppMethodBeat.o(25165);
    }

    @Override
    public void onSkinChange() {
        AppMethodBeat.i(25172);
        super.onSkinChange();
        // Guarded because the adapter is only created in onViewInject or ensureSearchKeyAdapter;
        // the redraw picks up the new skin.
        if (searchKeyViewAdapter != null) {
            searchKeyViewAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(25172);
    }

    @Override
    public void onViewInject(View parent) {
        AppMethodBeat.i(25084);
        super.onViewInject(parent);
        refreshLayout = (QDSuperRefreshLayout) parent.findViewById(R.id.recyclerView);

        mPresenter = new SearchKeyPresenter(activity);
        // The adapter gets the content type and all click listeners before being attached to the
        // layout.
        searchKeyViewAdapter = new SearchKeyViewAdapter(activity);
        searchKeyViewAdapter.setSearchContentType(mSearchContentType);
        searchKeyViewAdapter.setOnHotKeyListener(onHotViewClickListener);
        searchKeyViewAdapter.setOnHistoryItemClickListener(historyView -> {
            AppMethodBeat.i(25278);
            // History views carry their keyword as the plain tag; tapping posts code 10002 with
            // that keyword.
            String keyword = (String) historyView.getTag();
            BaseParam baseParam = new TextParam(10002);
            baseParam.setArgs(new String[]{keyword});
            BusHolder.getBus().post(baseParam);
            AppClickTracker.trackView(historyView);
            AppMethodBeat.o(25278);
        });
        searchKeyViewAdapter.setOnHistoryClearClickListener(historyView -> showClearHistoryDialog(historyView));
        searchKeyViewAdapter.setCommonListener(this);
        refreshLayout.setAdapter(searchKeyViewAdapter);
        // Pull-to-refresh and the automatic empty check are turned off for this page.
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setCheckEmpty(false);
        // R.id.search_hot_change is passed to configLayoutData as an id to hide, along with an
        // empty map.
        int[] hideIds = new int[]{R.id.search_hot_change};
        refreshLayout.setEmptyIconAndText("", 0, false);
        configLayoutData(hideIds, new HashMap<>());
        refreshLayout.showLoading();
        // Loading starts only after the adapter is attached, so showHomepageData always has an
        // adapter to fill.
        loadData();
        AppMethodBeat.o(25084);
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        AppMethodBeat.i(25094);
        // When becoming visible, configActivityData runs before super and exposure tracking after
        // it; hiding the page only calls super.
        if (isVisibleToUser) {
            configActivityData(this, new HashMap<>());
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
        if (isVisibleToUser) {
            // Reports ad exposure again for the held result each time the page is shown; before
            // the first load it does nothing.
            trackerRecommend(mResultHolder);
        }
        AppMethodBeat.o(25094);
    }

}
