/*
 * Turns a book-ranking HTTP reply into BookSummary objects for BookTopListView. A reply with
 * Result 0 and a non-empty Books array goes to onBooksLoaded, along with the request's reset flag
 * and the TotalCount. An empty Books array marks the view empty instead. Errors stop the refresh
 * indicator, show the error in the list and toast it.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.entity.BookSummary;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class BookTopCallback extends QDHttpCallback {
    /**
     * True for a first-page or refresh request; it tells the view to replace its books rather than
     * append to them.
     */
    final boolean reset;
    final BookTopListView view;

    BookTopCallback(BookTopListView booktoplistview, boolean flag) {
        super();
        view = booktoplistview;
        reset = flag;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(QDHttpResp qdhttpresp) {
        JSONObject jsonobject;
        super.onSuccess(qdhttpresp);
        jsonobject = qdhttpresp.getJson();
        // A missing body or a non-zero Result returns here without changing the refresh indicator
        // or the list.
        if (jsonobject == null || jsonobject.optInt("Result") != 0) {
            return;
        }
        // total stays 0 when TotalCount is absent. Because only non-empty lists reach the view,
        // its size-equals-total test then never passes, and load-more stays open.
        int total = 0;
        JSONObject object = jsonobject.optJSONObject("Data");
        if (object.has("TotalCount")) {
            total = object.optInt("TotalCount");
        }
        // A Data object without a Books key leaves the view unchanged.
        if (object.has("Books")) {
            JSONArray jsonarray = object.optJSONArray("Books");
            if (jsonarray != null && jsonarray.length() > 0) {
                ArrayList arraylist = new ArrayList();
                for (int i = 0; i < jsonarray.length(); i++)
                    arraylist.add(new BookSummary(jsonarray.optJSONObject(i)));

                view.onBooksLoaded(reset, arraylist, total);
            } else {
                view.setRefreshing(false);
                view.setmIsEmpty(true);
                view.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(QDHttpResp qdhttpresp) {
        super.onError(qdhttpresp);
        view.setRefreshing(false);
        view.setLoadingError(qdhttpresp.getErrorMessage());
        QDToast.Show(view.activity, qdhttpresp.getErrorMessage(), false, DensityUtil.getToastOffset(view.activity));
    }
}
