/*
 * Shows search suggestions for a typed keyword as a list inside a refresh layout, with
 * pull-to-refresh and load-more turned off. setKeyWordAndLoad sends the keyword to the presenter.
 * The presenter's callbacks return server data, which goes back to parseData, and recommendation,
 * search-result and suggestion lists, which are stored in fields. onDataReady merges them through
 * buildDisplayItems into mDisplayItems, which updateAdapter hands to an adapter created on first
 * use, while onNoData clears the list. The adapter reports show-all and search-result clicks back
 * here, and several steps send tracking events keyed by the keyword.
 */
package com.jaltelio.QDReader.ui.view.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTrackerHelper;
import com.jaltelio.QDReader.autotracker.exposure.ExposureCallback;
import com.jaltelio.QDReader.autotracker.exposure.ExposureScrollListener;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.component.report.EventParam;
import com.jaltelio.QDReader.component.report.EventTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.ui.adapter.SearchAssociateAdapter;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDSearchActivity;
import com.jaltelio.QDReader.ui.activity.SendHourHongBaoActivity;
import com.jaltelio.QDReader.ui.contract.SearchAssociateContract;
import com.jaltelio.QDReader.ui.presenter.SearchAssociatePresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索联想view
 */

public class SearchAssociateView extends RelativeLayout implements SearchAssociateAdapter.OnItemActionListener, SearchAssociateContract.View {

    private Context mContext;
    private LayoutInflater mInflater;
    private QDRefreshLayout mRefreshLayout;
    /**
     * The list the adapter shows; it is cleared and refilled in place rather than replaced.
     */
    private List<SearchItem> mDisplayItems = new ArrayList<>();
    /**
     * Replaced by reference in onRecommendLoaded, while the result and suggestion lists are
     * cleared and refilled.
     */
    private List<SearchItem> mRecommendItems = new ArrayList<>();
    private List<SearchItem> mSearchResultItems = new ArrayList<>();
    private List<SearchItem> mSuggestItems = new ArrayList<>();
    private SearchAssociateAdapter mAdapter;
    private SearchAssociatePresenter mPresenter;
    /**
     * Tag of the host activity; it stays empty when the view is built with the XML constructor.
     */
    private String mFromTag = "";
    private String mKeyWord = "";
    private int mContentType;
    boolean mFromHongBao;
    /**
     * True unless the view was opened from one of the three host activities named in initView; it
     * goes to the presenter as is and is negated for parseData.
     */
    private boolean mIsBookListSource = false;

    public SearchAssociateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initView();
        // 恒为 false，仅保留对 Predicate 的引用
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public SearchAssociateView(Context context, String from) {
        super(context);
        mContext = context;
        // The tag must be set before initView, which derives both source flags from it.
        mFromTag = from;
        mInflater = LayoutInflater.from(mContext);
        initView();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        // The presenter instance is not kept here; mPresenter is assigned only in setPresenter,
        // and loadData depends on that.
        new SearchAssociatePresenter(mContext, this);
        mIsBookListSource = !"QDRecomBookListAddBookActivity".equals(mFromTag) && !"QDBookListAddBookActivity".equals(mFromTag) && !SendHourHongBaoActivity.class.getSimpleName().equals(mFromTag);

        // True only for SendHourHongBaoActivity, which also makes mIsBookListSource false.
        if (SendHourHongBaoActivity.class.getSimpleName().equals(mFromTag)) {
            mFromHongBao = true;
        } else {
            mFromHongBao = false;
        }
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View rootView = mInflater.inflate(R.layout.search_associate_view, this, true);
        mRefreshLayout = (QDRefreshLayout) rootView.findViewById(R.id.recycler_view);
        mRefreshLayout.setProgressPosition(DensityUtil.dp2px(20.0F));
        mRefreshLayout.setRefreshEnable(false);
        mRefreshLayout.setLoadMoreEnable(false);
        mRefreshLayout.getQDRecycleView().addExposureListener(new ExposureScrollListener(new ExposureCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onExposure(ArrayList<Object> listAutoTrackerItems) {
                // Exposures are reported under the host page name plus "_Associate"; the Activity
                // check comes before the cast, which still requires a BaseActivity.
                if ((mContext instanceof Activity)) {
                    ((BaseActivity) mContext).reportExposure(((BaseActivity) mContext).getPageName() + "_Associate", listAutoTrackerItems);
                }
            }
        }));
    }

    /**
     * The keyword is stored first because onLoadSuccess, onRecommendLoaded and the adapter read
     * mKeyWord, not the argument.
     */
    public void setKeyWordAndLoad(String keyWord){
        mKeyWord =keyWord;
        loadData(keyWord);
    }

    public void onEmptyAction() {

    }

    public void setSearchContentType(int contentType) {
        mContentType = contentType;
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    private void loadData(String keyword) {
        // The empty-state text and image are set before each request, so an empty result shows
        // them.
        mRefreshLayout.setEmptyData(mContext.getString(R.string.search_no_data_txt1), R.drawable.v7_recombooklist, false);
        mPresenter.loadData(keyword, mContentType, mIsBookListSource, mFromHongBao);
    }

    @Override
    public void setPresenter(SearchAssociateContract.Presenter presenter) {
        mPresenter = (SearchAssociatePresenter) presenter;
    }

    @Override
    public void onLoadSuccess(JSONObject serverData) {
        // Passes !mIsBookListSource, so parseData gets the inverse of the flag that loadData sent.
        mPresenter.parseData(serverData, mKeyWord, !mIsBookListSource, mContentType);
    }

    @Override
    public void onLoadError(String errorMessage) {
    }

    @Override
    public void onRecommendLoaded(List<SearchItem> recommendBooks) {
        mRecommendItems = recommendBooks;
        // Search results are requested only after recommendations arrive, using the stored keyword
        // and content type.
        mPresenter.loadSearchResult(mKeyWord, mContentType);
    }

    @Override
    public void onSearchResultLoaded(List<SearchItem> searchResult) {
        // Old results are cleared first, so a null list leaves the results empty rather than
        // stale.
        if (mSearchResultItems != null && mSearchResultItems.size() > 0) {
            mSearchResultItems.clear();
        }

        if (mSearchResultItems == null || searchResult == null) {
            return;
        }
        mSearchResultItems.addAll(searchResult);
        reportResultExposure(searchResult);

        if (searchResult.size() > 0) {
            // The in-result event is tracked only when at least one result came back.
            EventTracker.track("qd_P_Searchassociate_inresult", false, new EventParam(20161025, mKeyWord));
        }

    }

    @Override
    public void onSuggestLoaded(List<SearchItem> suggestItems) {
        // Follows the same pattern as the results: the list is cleared first, so null leaves no
        // suggestions.
        if (mSuggestItems != null && mSuggestItems.size() > 0) {
            mSuggestItems.clear();
        }

        if (mSuggestItems == null || suggestItems == null) {
            return;
        }
        mSuggestItems.addAll(suggestItems);

    }

    @Override
    public void onNoData() {
        // Clearing the list and updating shows the empty state, and the associate event is still
        // tracked.
        if (mDisplayItems != null) {
            mDisplayItems.clear();
        }
        reportAssociateExposure();
        updateAdapter();
    }

    @Override
    public void onDataReady() {
        if (!(mDisplayItems.size() <= 0)) {
            mDisplayItems.clear();
        }
        // Builds the collapsed form, with at most one recommendation followed by a count row.
        mDisplayItems.addAll(buildDisplayItems(mRecommendItems, mSearchResultItems, mSuggestItems, false));
        reportAssociateExposure();
        updateAdapter();
    }

    public void updateAdapter() {
        try {
            // Empty and non-empty lists send the same AutoTracker report with different second
            // arguments, with the keyword among the later arguments.
            if (mDisplayItems == null || mDisplayItems.size() == 0) {
                mRefreshLayout.setIsEmpty(true);
                AutoTrackerHelper.report("QDSearchActivity", "3", "17", null, null, null, mKeyWord, null);
            } else {
                mRefreshLayout.setIsEmpty(false);
                AutoTrackerHelper.report("QDSearchActivity", "2", "17", null, null, null, mKeyWord, null);
            }

            // The adapter is created on first use; a new adapter given an empty list is notified
            // explicitly.
            if (mAdapter == null) {
                mAdapter = new SearchAssociateAdapter(mContext);
                mAdapter.setOnItemActionListener(this);
                mAdapter.setData(mDisplayItems);
                mAdapter.setKeyWord(mKeyWord);
                mRefreshLayout.setAdapter(mAdapter);
                if (mDisplayItems.size() == 0) {
                    mAdapter.notifyDataChanged();
                }
            } else {
                mAdapter.setData(mDisplayItems);
                mAdapter.setKeyWord(mKeyWord);
                mAdapter.notifyDataChanged();
            }
        } catch (Exception e) {
            // Any exception raised while updating is logged and not rethrown.
            Logger.exception(e);
        }
    }

    //埋点
    private void reportResultExposure(List<SearchItem> searchResult) {
        // Each item with AlgInfo adds "alg|bookId-", and the last dash is cut off: items (a, 1)
        // and (b, 2) give "a|1-b|2". Items without AlgInfo are skipped, and if none has it no
        // event is sent.
        if (searchResult != null && searchResult.size() != 0) {

            StringBuilder sb = new StringBuilder();
            for (SearchItem item : searchResult) {
                if (!TextUtils.isEmpty(item.AlgInfo)) {  // 有算法实验id
                    sb.append(item.AlgInfo).append("|").append(item.BookId).append("-");
                }
            }
            String s = sb.toString();
            if (TextUtils.isEmpty(s)) {
                return;
            }
            String subStr = s.substring(0, s.length() - 1);
            EventTracker.track("qd_T_04", false, new EventParam(20161024, subStr), new EventParam(20162009, "search"));
        }
    }

    /**
     * Order is recommendations, the first suggestion, all search results, then a type 8 row for
     * the full search. When collapsed with more than one recommendation, only the first is kept,
     * followed by a type 4 row whose text is formatted with the count; 3 recommendations give the
     * first item and a row built with "3".
     */
    private List<SearchItem> buildDisplayItems(List<SearchItem> recommendItems, List<SearchItem> searchResultItems, List<SearchItem> suggestItems, boolean showAll) {
        List list = new ArrayList();
        if (recommendItems != null) {
            if (recommendItems.size() > 1) {
                if (showAll) {
                    list.addAll(recommendItems);
                } else {
                    list.add(recommendItems.get(0));
                    SearchItem ti = new SearchItem();
                    ti.Type = 4;
                    ti.mMoreTxt = String.format(mContext.getString(R.string.search_more_text), String.valueOf(recommendItems.size()));
                    list.add(ti);
                }
            } else {
                list.addAll(recommendItems);
            }
        }
        if (suggestItems != null && suggestItems.size() > 0) {
            list.add(suggestItems.get(0));
        }

        // Unlike the other lists this one is not null-checked; the field passed in is created at
        // construction and only ever cleared.
        list.addAll(searchResultItems);

        // The trailing row is added only when there is something to show, so an empty merge stays
        // empty and leads to the empty state.
        if (list.size() > 0) {
            SearchItem ti2 = new SearchItem();
            ti2.Type = 8;
            ti2.mMoreTxt = mContext.getString(R.string.search_more_searchresult);
            list.add(ti2);
        }
        return list;
    }

    /**
     * Rebuilds with showAll set to true so every recommendation is listed; it uses mAdapter
     * directly, so updateAdapter must have run at least once.
     */
    public void refreshAdapter() {
        if (mDisplayItems != null && mDisplayItems.size() > 0) {
            mDisplayItems.clear();
        }

        if (mDisplayItems != null) {
            mDisplayItems.addAll(buildDisplayItems(mRecommendItems, mSearchResultItems, mSuggestItems, true));
        }
        mAdapter.setData(mDisplayItems);
        mAdapter.notifyDataChanged();
    }

    private void reportAssociateExposure() {
        EventParam item = new EventParam(20161025, mKeyWord);
        // Only content types 1 and 2 are tracked, each under its own event name; other types send
        // nothing.
        if (mContentType == 1) {
            EventTracker.track("qd_P_Searchassociate", false, item);
        } else if (mContentType == 2) {
            EventTracker.track("qd_P_Searchassociate__comic", false, item);
        }
    }

    @Override
    public void onShowAllClick() {
        refreshAdapter();
    }

    @Override
    public void onSearchResultClick() {
        // Hands off to the full search only when the view is hosted in QDSearchActivity; otherwise
        // the click does nothing.
        if (mContext instanceof QDSearchActivity) {
            ((QDSearchActivity) mContext).doSearch();
        }
    }
}
