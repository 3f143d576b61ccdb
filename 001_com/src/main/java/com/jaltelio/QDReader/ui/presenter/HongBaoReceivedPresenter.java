/*
 * Fetches one page of red packets the user has received and turns it into a flat list of HEAD,
 * SECTION and CONTENT rows for the view. getMineList calls RewardApi2.getReceivedHongBaoList,
 * onSuccess checks Result and Data, and buildList builds the rows. A SECTION row is inserted
 * whenever an item's received flag differs from the one before it. On the first page a HEAD row
 * with Count and TotalAmount leads; on later pages the first item is compared with the last row of
 * presentList, the rows already shown, so a group can continue across pages without a repeated
 * header.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.RewardApi2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.HongBaoMine;
import com.jaltelio.QDReader.repository.entity.HongBaoViewType;
import com.jaltelio.QDReader.repository.util.DateUtil;
import com.jaltelio.QDReader.ui.contract.IHongBaoMineContract;
import com.jaltelio.QDReader.ui.contract.RedPacketMinePresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HongBaoReceivedPresenter extends BasePresenter<IHongBaoMineContract.View> implements RedPacketMinePresenter {
    /**
     * Used both for the request and for the data_error string.
     */
    private Context mContext;

    public HongBaoReceivedPresenter(@NonNull Context context, IHongBaoMineContract.View view) {
        mContext = context;
        attachView(view);
    }

    @Override
    public void getMineList(final int pageIndex, int pageSize, final boolean first, final List<HongBaoMine> presentList) {
        RewardApi2.getReceivedHongBaoList(mContext, pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onError(QDHttpResp resp) {
                // Network failures show the response's own message rather than data_error.
                getView().onError(resp.getErrorMessage());
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                // A non-zero Result, a missing Data key or an unparsable body shows data_error.
                JSONObject response = resp.toJsonObject();
                if (response != null) {
                    int Result = response.optInt("Result");
                    if (Result == 0) {
                        if (response.has("Data")) {
                            JSONObject data = response.optJSONObject("Data");
                            // A Data key that holds null or a non-object value counts as an empty
                            // list, not an error.
                            if (data != null) {
                                buildList(data, first, presentList);
                            } else {
                                getView().onListEmpty();
                            }
                        } else {
                            getView().onError(mContext.getString(R.string.data_error));
                        }
                    } else {
                        getView().onError(mContext.getString(R.string.data_error));
                    }
                } else {
                    getView().onError(mContext.getString(R.string.data_error));
                }
            }
        });
    }

    private void buildList(JSONObject data, boolean first, List<HongBaoMine> presentList) {
        try{
            // Without a Hongbaos key no view callback is made; a null or empty array reports an
            // empty list.
            if (data.has("Hongbaos")) {
                JSONArray array = data.optJSONArray("Hongbaos");
                if (array != null && array.length() > 0) {
                    List<HongBaoMine> list = new ArrayList<>();
                    int hongbaoCount = 0;
                    // Count and TotalAmount default to 0 when absent; the Count reaches
                    // onDataSuccess on every page, not just the first.
                    if (data.has("Count")) {
                        hongbaoCount = data.optInt("Count");
                    }
                    int sumCoin = 0;
                    if (data.has("TotalAmount")) {
                        sumCoin = data.optInt("TotalAmount");
                    }
                    // The HEAD row appears only on the first page.
                    if (first) {
                        HongBaoMine hongBao = new HongBaoMine();
                        hongBao.setHongbaoCount(hongbaoCount);
                        hongBao.setSumCoin(sumCoin);
                        hongBao.setViewType(HongBaoViewType.HEAD);
                        list.add(hongBao);
                    }

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        HongBaoMine item = new HongBaoMine(obj);
                        if (i == 0) {
                            // 如果是第一次加载，则顺次加入section和item
                            if (first) {
                                HongBaoMine section = new HongBaoMine();
                                section.setReceivedTime(item.getReceivedTime());
                                section.setViewType(HongBaoViewType.SECTION);
                                list.add(section);
                                item.setViewType(HongBaoViewType.CONTENT);
                                list.add(item);
                            }
                            // 如果不是第一次加载，则判断现在是否需要在前一个list的最后一条数据后加入同一个section
                            else {
                                // When first is false presentList must be non-empty; an empty one
                                // throws and ends in the data_error path below. Its last row's
                                // flag decides whether this page opens with a new section.
                                int size = presentList.size() ;
                                HongBaoMine lastItem = presentList.get(size - 1);
                                if (lastItem.getReceivedFlag().equals(item.getReceivedFlag())) {
                                    item.setViewType(HongBaoViewType.CONTENT);
                                    list.add(item);
                                } else {
                                    HongBaoMine section = new HongBaoMine();
                                    section.setReceivedTime(item.getReceivedTime());
                                    section.setViewType(HongBaoViewType.SECTION);
                                    list.add(section);
                                    item.setViewType(HongBaoViewType.CONTENT);
                                    list.add(item);
                                }
                            }
                        } else { // 第一个item后余下的item，和前一个item进行比较即可
                            // Later items compare the previous raw JSON entry's ReceivedTime,
                            // formatted with DateUtil.formatYearMonth, against this item's
                            // received flag. Example on a first page with items whose flags are A,
                            // A, B: HEAD, SECTION, item 1, item 2, SECTION, item 3.
                            JSONObject preObj = array.getJSONObject(i - 1);
                            long timestamps = preObj.optLong("ReceivedTime");
                            // 如果上一个item与现在的item的分组标记不同，则section信息需要重新加入
                            if (!DateUtil.formatYearMonth(timestamps).equals(item.getReceivedFlag())) {
                                HongBaoMine section = new HongBaoMine();
                                section.setReceivedTime(item.getReceivedTime());
                                section.setViewType(HongBaoViewType.SECTION);
                                list.add(section);
                                item.setViewType(HongBaoViewType.CONTENT);
                                list.add(item);
                            } else { // 仅添加item
                                item.setViewType(HongBaoViewType.CONTENT);
                                list.add(item);
                            }
                        }
                    }
                    // The count passed is the server's Count, not the number of rows built.
                    getView().onDataSuccess(list, first, hongbaoCount);
                } else {
                    getView().onListEmpty();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            getView().onError(mContext.getString(R.string.data_error));
        }
    }
}
