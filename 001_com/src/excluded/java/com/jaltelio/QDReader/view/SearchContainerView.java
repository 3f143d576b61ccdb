/*
 * Hosts the search results screen by inflating a result list and a filter toolbar and wiring three
 * listeners between them. Loaded results feed the filter bar, filter changes trigger a new search,
 * and the list decides whether the bar is visible. It must be created with a QDSearchActivity as
 * its context, because the constructor casts it and reads that activity's searchFrom, keyword and
 * status fields. The public methods forward keyword, type, reload and reset requests to the list
 * or the bar.
 */
package com.jaltelio.QDReader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.QDSearchActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class SearchContainerView extends RelativeLayout {
    QDSearchActivity activity;
    private SearchItemView searchView;
    QDSearchFilterToolBar filterBar;
    private LayoutInflater inflater;
    private View rootView;
    /**
     * A copy of the activity's searchFrom, taken at construction; ContainerLoadListener compares
     * it with "BookStoreFilter".
     */
    String filterType = "";

    public SearchContainerView(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // Any other Context type throws ClassCastException here.
        activity = (QDSearchActivity) context;
        filterType = activity.searchFrom;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Because attachToRoot is true, the returned view is this layout, so the findViewById
        // calls search the inflated children.
        rootView = inflater.inflate(R.layout.search_result_view, this, true);
        searchView = (SearchItemView) rootView.findViewById(R.id.main_container);
        // When the search is opened from "CreateRecomBookListActivity", the list is told to show
        // books only.
        if ("CreateRecomBookListActivity".equals(filterType)) {
            searchView.setShowBookOnly(true);
        }
        filterBar = (QDSearchFilterToolBar) rootView.findViewById(R.id.filter_bar);
        searchView.setOnSearchLoadListener(new ContainerLoadListener(this));
        filterBar.setOnChangedListener(new KeywordChangeListener(this));
        searchView.setOnShowFilterViewListener(new ContainerFilterListener(this));

        // Only a search from "BookStoreFilter" starts with the bar visible; otherwise its
        // visibility is left to the listeners.
        if (activity.searchFrom.equals("BookStoreFilter")) {
            filterBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The argument is the full query (filter parameters plus key), as KeywordChangeListener builds
     * it; the bar is given the activity's plain keyword instead.
     */
    public void search(final String keyword) {
        searchView.requestFirstPage(keyword);
        filterBar.setKeyWord(activity.keyword);
        activity.showSearchResult();
    }

    /**
     * The keyword is stored on the activity first, so callbacks that read activity.keyword see the
     * new word.
     */
    public void updateKeyword(final String word) {
        activity.keyword = word;
        if (searchView != null) {
            searchView.searchKeyword(word);
        }
    }

    public void setType(int type) {
        if (searchView != null) {
            searchView.setSearchType(type);
        }
    }

    public void reload() {
        if (searchView != null) {
            searchView.clearResults();
        }
    }

    public void resetFilter(boolean isreset) {
        filterBar.setNeedReset(isreset);
    }
}
