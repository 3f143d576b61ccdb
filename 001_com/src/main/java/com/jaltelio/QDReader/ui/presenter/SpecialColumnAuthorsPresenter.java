/*
 * Loads a paged list of special-column authors, 20 per request, and hands it to the attached view.
 * getListByPage starts again at page 1 on refresh, asks SpecialColumnApi for the current page, and
 * on a response whose Result is 0 appends the parsed items to the shared dataList and advances
 * page. A refresh clears the list only when the response arrives. Network errors and non-zero
 * results both go to the view's onError, with the server's Message when there is one.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.component.api.SpecialColumnApi;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.SpecialColumnAutherItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.contract.ISpecialColumnAuthersContract;
import com.jaltelio.QDReader.ui.contract.PagedListLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialColumnAuthorsPresenter extends BasePresenter<ISpecialColumnAuthersContract.View> implements PagedListLoader {
    /**
     * Collects items across pages; the same list instance goes to the view on every success, so
     * the view always sees everything loaded so far.
     */
    private ArrayList<SpecialColumnAutherItem> dataList;

    private Context mContext;
    /**
     * Next page to request; it only moves forward after a successful response.
     */
    public int page = 1;

    public SpecialColumnAuthorsPresenter(@NonNull Context context, ISpecialColumnAuthersContract.View view) {
        mContext = context;
        super.attachView(view);
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
    }

    @Override
    public void getListByPage(final boolean refresh) {
        // A non-refresh call keeps the page left by the last success, e.g. after two successful
        // loads it requests page 3.
        page = refresh ? 1 : page;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                if (getView() != null) {
                    getView().onError(error, null);
                }
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                // Old items stay in the list until the new response arrives, so a failed refresh
                // leaves the previous data intact.
                if (refresh && dataList != null) {
                    dataList.clear();
                }
                JSONObject object = result.toJsonObject();
                // A missing Result reads as -1 and is handled as a failure.
                if (object != null && object.optInt("Result", -1) == 0) {
                    JSONObject data = object.optJSONObject("Data");
                    int len = 0;
                    if (data != null) {
                        // If an element fails to parse, the loop stops: items added before it
                        // stay, and len already holds the full array length.
                        try {
                            JSONArray array = data.optJSONArray("List");
                            if (array != null) {
                                len = array.length();
                                for (int i = 0; i < len; i++) {
                                    if (dataList != null) {
                                        dataList.add(new SpecialColumnAutherItem(array.getJSONObject(i)));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (getView() != null) {
                        // len stays 0 when Data or List is missing, as well as when the array is
                        // empty.
                        getView().onSuccess(dataList, ValueUtil.isZero(len));
                    }
                    // The page advances even when the response held no items.
                    page++;
                } else {
                    if (getView() != null) {
                        getView().onError(result, object == null ? null : object.optString("Message"));
                    }
                }
            }
        };
        SpecialColumnApi.getAuthorList(mContext, 20, page, callback);
    }
}
