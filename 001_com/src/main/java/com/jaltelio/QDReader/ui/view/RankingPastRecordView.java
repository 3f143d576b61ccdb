/*
 * Shows a paged list of past ranking books inside a pull-to-refresh layout. Refresh and load-more
 * gestures both go through loadData, which asks RankingApi for pages of 20 starting at pageIndex
 * 1. Each returned page is merged into the kept books list by updateBooks, which stamps every item
 * with this view's type, id and fixed tracking values before handing the whole list to one
 * adapter. The constructor's type, id, time id and sub-category id go with every request, and
 * setListId and setTimeId change them for the next load.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.api.RankingApi;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.RankingBookItem;
import com.jaltelio.QDReader.repository.entity.RankingListSubItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.RankingRightAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;

public class RankingPastRecordView extends QDSuperRefreshLayout {

    private int type;
    private int id;
    private int timeId;
    private long subCategoryId;

    private RankingRightAdapter rightAdapter;
    /**
     * Built on the first loaded page and handed whole to the adapter through setData on every
     * update.
     */
    private ArrayList<RankingBookItem> books;
    private Context context;
    /**
     * Next page to request; reset to 1 on refresh and advanced after every successful page except
     * an empty first one.
     */
    private int pageIndex = 1;

    public RankingPastRecordView(final Context context, int type, int id, int timeId, long subCategoryId) {
        super(context);
        AppMethodBeat.i(9539);
        this.context = context;
        this.type = type;

        this.id = id;

        this.timeId = timeId;

        this.subCategoryId = subCategoryId;
        setEmptyIconAndText(context.getString(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist, false);
        initView();
        AppMethodBeat.o(9539);
    }

    private void initView() {
        AppMethodBeat.i(9545);
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppMethodBeat.i(10080);
                loadData(true, null);
                AppMethodBeat.o(10080);
            }
        });
        setOnLoadMoreListener(new QDSuperRefreshLayout.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                AppMethodBeat.i(10719);
                loadData(false, null);
                AppMethodBeat.o(10719);
            }
        });
        recyclerView.addItemDecoration(DividerDecoration.fromColor(context, SkinManager2.getColor(R.color.z2), 70, 16));
        AppMethodBeat.o(9545);
    }

    /**
     * Refresh resets paging and clears the load-more-complete flag before the request goes out.
     * callBack may be null and hears only the sub-categories, and only for refresh loads.
     */
    public void loadData(final boolean refresh, final OnDataLoadedListener callBack) {
        AppMethodBeat.i(9567);
        if (refresh) {
            pageIndex = 1;
            setLoadMoreComplete(false);
        }
        RankingApi.c(context, pageIndex, 20, type, id, timeId, subCategoryId, new RankingApi.RankingBookCallBack() {
            @Override
            public void onLoaded(ArrayList<RankingListSubItem> subCategory, ArrayList<RankingBookItem> books) {
                AppMethodBeat.i(10680);
                // An empty first page shows the empty state. Any other page is appended, and fewer
                // than 20 items ends paging; for example a first page of 12 books appends them,
                // moves pageIndex from 1 to 2 and marks load-more complete.
                if (pageIndex == 1 && books.size() == 0) {
                    setEmptyData(true);
                } else {
                    setEmptyData(false);
                    updateBooks(refresh, books);
                    pageIndex++;
                    if (books.size() < 20) {
                        setLoadMoreComplete(true);
                    }
                }
                if (refresh && callBack != null) {
                    callBack.onLoaded(subCategory);
                }
                AppMethodBeat.o(10680);
            }

            @Override
            public void onError(int errid, String message) {
                AppMethodBeat.i(10687);
                // pageIndex is left unchanged, so the next load asks for the same page again.
                QDToast.show(context, message, Toast.LENGTH_LONG);
                setLoadingError(message);
                AppMethodBeat.o(10687);
            }

        });
        AppMethodBeat.o(9567);
    }


    /**
     * A refresh clears the kept list before appending; otherwise pages accumulate. The loop
     * re-stamps every item, earlier pages included, so after setListId the old items also take the
     * new id on the next load. type is written as both book type and site id, and when
     * subCategoryId isn't -1 each category name is blanked.
     */
    private void updateBooks(boolean refresh, ArrayList<RankingBookItem> books) {
        AppMethodBeat.i(9600);
        if (this.books == null) {
            this.books = new ArrayList<>();
        } else if (refresh) {
            this.books.clear();
        }
        this.books.addAll(books);
        for (RankingBookItem book : this.books) {
            book.setBookType(type);
            book.setRankId(id);
            book.setSiteId(type);
            book.setExtType(6);
            book.setStatId("wangqibook");
            if (subCategoryId != -1) {
                book.setCategoryName("");
            }
        }

        // The adapter and scroll listener are created once, on the first page; later pages reuse
        // the adapter and redraw the whole list.
        if (rightAdapter == null) {
            rightAdapter = new RankingRightAdapter(this.context);
            rightAdapter.setData(this.books, "", "", 0, id, subCategoryId, null);
            rightAdapter.setFromRank(false);
            setAdapter(rightAdapter);
            recyclerView.addOnScrollListener(new RecyclerScrollListener(list -> sendColumnData(list)));
        } else {
            rightAdapter.setData(this.books, "", "", 0, id, subCategoryId, null);
            rightAdapter.setFromRank(false);
            rightAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(9600);
    }

    /**
     * Passes the scroll listener's list to the hosting activity under the
     * RankingPastRecordActivity key; nothing is sent when the context is not an Activity.
     */
    private void sendColumnData(ArrayList list) {
        AppMethodBeat.i(9605);
        if(context instanceof Activity) {
            ((BaseActivity) context).configColumnData("RankingPastRecordActivity", list);
        }
        AppMethodBeat.o(9605);
    }

    /**
     * Takes effect on the next loadData call.
     */
    public void setListId(int listId) {
        this.id = listId;
    }

    public void setTimeId(int timeId) {
        this.timeId = timeId;
    }

    public interface OnDataLoadedListener {
        void onLoaded(ArrayList<RankingListSubItem> list);
    }
}
