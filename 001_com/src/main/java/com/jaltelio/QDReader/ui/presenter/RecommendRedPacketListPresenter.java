/*
 * Pages through a list of HourHongBaoSquareAdItem entries for the attached view, requesting 20 per
 * call. The page number and the accumulated items persist across calls: a refresh resets the page
 * to 1 and clears the items when the reply arrives, and each successful reply appends the new
 * items and advances the page. On success the view receives the whole accumulated list plus a flag
 * that is true when that reply held no items.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.component.api.HourHongBaoApi;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoSquareAdItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.contract.IRecommendRedPacketListContract;
import com.jaltelio.QDReader.ui.contract.ListPagePresenter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendRedPacketListPresenter extends BasePresenter<IRecommendRedPacketListContract.View> implements ListPagePresenter {

    /**
     * Next page to request, starting at 1; it advances only after a successful reply, so a failed
     * request asks for the same page next time.
     */
    private int page = 1;
    private Context mContext;
    /**
     * All items loaded so far across pages; the same list instance is passed to the view on every
     * success.
     */
    private List<HourHongBaoSquareAdItem> dataList;

    public RecommendRedPacketListPresenter(@NonNull Context context, IRecommendRedPacketListContract.View view) {
        super();
        AppMethodBeat.i(12080);
        this.mContext = context;
        super.attachView(view);
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        AppMethodBeat.o(12080);
    }

    @Override // com.jaltelio.QDReader.ui.contract.ListPagePresenter
    public void getListByPage(final boolean refresh) {
        AppMethodBeat.i(12093);
        Logger.e("loadData 4", "getListByPage");
        // Only the page number resets here; old items are cleared later in onSuccess, so a refresh
        // that ends in onError keeps them.
        if (refresh) {
            this.page = 1;
        }
        HourHongBaoApi.j(this.mContext, 20, this.page, new ResultCallback() {
            @Override // com.jaltelio.QDReader.framework.network.qd.ResultCallback
            public void onError(QDHttpResp qDHttpResp) {
                AppMethodBeat.i(12139);
                if (RecommendRedPacketListPresenter.this.getView() != null) {
                    RecommendRedPacketListPresenter.this.getView().onError(qDHttpResp, qDHttpResp == null ? "" : qDHttpResp.getErrorMessage());
                }
                AppMethodBeat.o(12139);
            }

            @Override // com.jaltelio.QDReader.framework.network.qd.ResultCallback
            public void onSuccess(QDHttpResp qDHttpResp) {
                AppMethodBeat.i(12131);
                // Clearing happens before the Result check, so a refresh answered with a non-zero
                // Result still empties the list before the error is reported.
                if (refresh) {
                    RecommendRedPacketListPresenter.this.dataList.clear();
                }
                JSONObject jsonObject = qDHttpResp.toJsonObject();
                // A reply that cannot be parsed or carries a Result other than 0 is reported as an
                // error, and page is not advanced.
                if (jsonObject == null || jsonObject.optInt("Result", -1) != 0) {
                    if (RecommendRedPacketListPresenter.this.getView() != null) {
                        RecommendRedPacketListPresenter.this.getView().onError(qDHttpResp, qDHttpResp.getErrorMessage());
                    }
                } else {
                    int count = 0;
                    JSONArray optJSONArray = jsonObject.optJSONArray("Data");
                    if (optJSONArray != null) {
                        count = optJSONArray.length();
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            RecommendRedPacketListPresenter.this.dataList.add(new HourHongBaoSquareAdItem(optJSONArray.optJSONObject(i), 0));
                        }
                    }
                    // page advances even when "Data" is missing or empty: if page 3 returns 0
                    // items, page becomes 4 and the view's second argument is true.
                    RecommendRedPacketListPresenter.this.page++;
                    if (RecommendRedPacketListPresenter.this.getView() != null) {
                        RecommendRedPacketListPresenter.this.getView().onSuccess(RecommendRedPacketListPresenter.this.dataList, ValueUtil.isZero(count));
                    }
                }
                AppMethodBeat.o(12131);
            }
        });
        AppMethodBeat.o(12093);
    }
}
