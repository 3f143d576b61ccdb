/*
 * Requests the red-packet square page through RewardApi2.fetchRewardC and turns the reply into
 * view callbacks. The constructor stores the context and attaches the view. getLuckyList issues
 * the request, and its success callback checks the Result code before handing the Data object to
 * parseJsonObject. parseJsonObject delivers ads, the video reward, the hourly entry and the packet
 * list to the view, one after another. Error codes, transport errors and parse failures are each
 * reported through the view's onError.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.RewardApi2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.repository.entity.HongBaoRewardVideo;
import com.jaltelio.QDReader.repository.entity.HongBaoSquareAd;
import com.jaltelio.QDReader.repository.entity.HongBaoSquareHourEntryItem;
import com.jaltelio.QDReader.repository.entity.HongBaoSquareItem;
import com.jaltelio.QDReader.ui.contract.IHongbaoSquareContract;
import com.jaltelio.QDReader.ui.contract.LuckyListPresenter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HongBaoSquarePresenter extends BasePresenter<IHongbaoSquareContract.View> implements LuckyListPresenter {
    /**
     * Needed by getLuckyList, which does nothing while it is null, and by parseJsonObject to load
     * its failure message.
     */
    private Context mContext;

    public HongBaoSquarePresenter(@NonNull Context context, IHongbaoSquareContract.View view) {
        AppMethodBeat.i(11778);
        mContext = context;
        attachView(view);
        AppMethodBeat.o(11778);
    }

    @Override
    public void getLuckyList(int luckyType, int pageIndex, long id) {
        AppMethodBeat.i(11791);
        // Without a context no request is sent and the view gets no callback. The tracer's exit
        // call is still made before returning, so its entry and exit stay paired.
        if (mContext == null) {
            AppMethodBeat.o(11791);
            return;
        }

        RewardApi2.fetchRewardC(mContext, luckyType, pageIndex, id, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(12197);
                JSONObject jsonObject = result.toJsonObject();
                // A body that does not parse to JSON produces no view callback at all.
                if (jsonObject != null) {
                    // optInt yields 0 for a missing key, so a reply without Result is treated as
                    // success.
                    int code = jsonObject.optInt("Result");
                    if (code == 0) {
                        // 成功
                        JSONObject dataObject = jsonObject.optJSONObject("Data");
                        parseJsonObject(dataObject);
                    } else {
                        // The view receives an empty message when the reply carries no Message
                        // key.
                        String message = "";
                        if (jsonObject.has("Message")) {
                            message = jsonObject.optString("Message");
                        }

                        getView().onError(message);
                    }
                }
                AppMethodBeat.o(12197);
            }

            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(12202);
                getView().onError(error.getErrorMessage());
                AppMethodBeat.o(12202);
            }
        });
        AppMethodBeat.o(11791);
    }

    /**
     * The sections are handled independently, so the view may already have received ads or the
     * entry before a later section throws, and the catch then adds an onError. A null argument
     * makes the first has call throw, which also ends in onError.
     */
    private void parseJsonObject(JSONObject jsonObject) {
        AppMethodBeat.i(11886);
        try {
            if (jsonObject.has("Ads")) {
                JSONObject ads = jsonObject.optJSONObject("Ads");
                if (ads != null && ads.has("Data")) {
                    JSONArray dataArray = ads.optJSONArray("Data");
                    if (dataArray != null && dataArray.length() > 0) {
                        ArrayList<BookStoreAdItem> adList = new ArrayList<>();
                        HongBaoSquareAd leftAd = null;
                        HongBaoSquareAd rightTopAd = null;
                        HongBaoSquareAd rightBottomAd = null;
                        // The slot is chosen by Pos: 3 is bottom right, 2 is top right, and any
                        // other value is left. A later item with the same slot replaces the
                        // earlier one. Example: Pos values 2, 1, 3, 1 put the fourth item on the
                        // left, the first at top right and the third at bottom right.
                        for (int i = 0; i < dataArray.length(); i++) {
                            // getJSONObject throws on a non-object element, which skips all
                            // remaining sections through the catch.
                            JSONObject obj = dataArray.getJSONObject(i);
                            HongBaoSquareAd item = new HongBaoSquareAd(obj);
                            item.StatId = "topgrid";
                            if (item.Pos == 3) {
                                rightBottomAd = item;
                            } else if (item.Pos == 2) {
                                rightTopAd = item;
                            } else {
                                leftAd = item;
                            }
                        }

                        // Adding in fixed order gives the view left, top right, bottom right
                        // whatever the response order. Empty slots are skipped, and since the
                        // array is non-empty the list holds one to three ads.
                        if (leftAd != null) {
                            adList.add(leftAd);
                        }

                        if (rightTopAd != null) {
                            adList.add(rightTopAd);
                        }

                        if (rightBottomAd != null) {
                            adList.add(rightBottomAd);
                        }

                        getView().onAdSuccess(adList);
                    }
                }

            }

            if (jsonObject.has("VideoUrge")) {
                JSONObject videoUrgeJson = jsonObject.optJSONObject("VideoUrge");
                HongBaoRewardVideo videoUrge = new HongBaoRewardVideo(videoUrgeJson);
                getView().onVideoRewardSuccess(videoUrge);
            }

            if (jsonObject.has("ZhengdianHongbao")) {
                JSONObject hongBaoEntryJSon = jsonObject.optJSONObject("ZhengdianHongbao");
                HongBaoSquareHourEntryItem hongBaoSquareHourEntry = new HongBaoSquareHourEntryItem(hongBaoEntryJSon);
                getView().onEntrySuccess(hongBaoSquareHourEntry);
            } else {
                // A missing key still calls onEntrySuccess, with null, so the view is told about
                // the entry slot even when the reply has none.
                getView().onEntrySuccess(null);
            }

            // With no HongbaoList key, or an object lacking Data, there is no list callback. A
            // null object, or a missing or empty Data array, gives onEmpty. Otherwise each element
            // becomes one item.
            if (jsonObject.has("HongbaoList")) {
                JSONObject listObject = jsonObject.optJSONObject("HongbaoList");
                if (listObject != null) {
                    if (listObject.has("Data")) {
                        JSONArray dataArray = listObject.optJSONArray("Data");
                        if (dataArray != null && dataArray.length() > 0) {
                            List<HongBaoSquareItem> dataList = new ArrayList<>();
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject obj = dataArray.getJSONObject(i);
                                HongBaoSquareItem item = new HongBaoSquareItem(obj);
                                dataList.add(item);
                            }

                            getView().onDataSuccess(dataList);
                        } else {
                            getView().onEmpty();
                        }
                    }
                } else {
                    getView().onEmpty();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failure text is a string resource loaded through the stored context.
            getView().onError(mContext.getString(R.string.b1z));
        }
        AppMethodBeat.o(11886);
    }
}
