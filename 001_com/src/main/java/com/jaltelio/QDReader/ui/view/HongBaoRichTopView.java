/*
 * Shows a paged, pull-to-refresh list of HongBaoRichTopItem rows for one target id, fetched 20 at
 * a time through HongBaoApi.getRichUsers. setTargetAndLoad stores the target and starts the first
 * reload, and it does so only once. After that, onRefresh restarts at page 1 and loadMore moves to
 * the next page, both through requestData. requestData owns pageIndex: it sets or advances the
 * page before the request, and it steps back after a failed load-more so a retry asks for the same
 * page. Parsed rows go to onDataLoaded, which appends them to the shared items list and hands that
 * list to the adapter.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.recycler.DividerItemDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.HongBaoApi;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.ToastUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.helper.PagingHelper;
import com.jaltelio.QDReader.repository.entity.HongBaoRichTopItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.HongBaoRichTopAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

    public class HongBaoRichTopView extends QDSuperRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
        /**
         * Set only by the first setTargetAndLoad call. A later call with another id is ignored,
         * because firstLoad is already false by then.
         */
        private int targetId;
        private HongBaoRichTopAdapter adapter;
        /**
         * Rows from every page loaded so far. onDataLoaded clears this list on a reload and passes
         * the whole list to adapter.setData.
         */
        private List<HongBaoRichTopItem> items=new ArrayList<>();

        boolean firstLoad=true;
        BaseActivity activity;
        /**
         * 1-based page number of the last page requested.
         */
        private int pageIndex;

        public HongBaoRichTopView(Context context) {
            super(context);
            activity = (BaseActivity) context;
            initView();
            initScrollListener();
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        private void initView() {
            setOnRefreshListener(this);
            setOnLoadMoreListener(this);

            setBackgroundColor(ContextCompat.getColor(activity ,R.color.s));
            // The empty layout starts hidden and is turned on only when a reload returns an empty
            // RichUsers array.
            setIsEmpty(false);
            setEmptyLayoutPaddingTop(0);
            setEmptyIconAndText(activity.getString(R.string.b_7), R.drawable.asd,false);
            //ADAPTER
            initAdapter();

        }

        private void initScrollListener() {
            recyclerView.addItemDecoration(DividerItemDecoration.build(activity,R.color.l,68,16));

        }
        /**
         * Only the first call has any effect. It shows the loading view, keeps the target id and
         * requests page 1.
         */
        public void setTargetAndLoad(int targetId) {
            if(firstLoad) {
                showLoading();
                this.targetId =targetId;
                requestData(true,false);
                firstLoad = false;
            }
        }

        private void initAdapter() {
            // initAdapter runs from the constructor, so the adapter is normally null here. The
            // check keeps an existing adapter instead of replacing it.
            if(adapter ==null) {
                adapter = new HongBaoRichTopAdapter(activity);
            }
            setAdapter(adapter);
        }
        private void requestData(boolean isReload,boolean isRefresh){
            // Returns before pageIndex changes, so a load-more attempted with no network does not
            // skip a page.
            if(!NetworkUtil.isNetworkAvailable()){
                setRefreshing(false);
                // -10004: no network
                setLoadingError(ErrorCode.getResultMessage(-10004));
                return;
            }
            // A reload goes back to page 1 and re-enables load-more, which an earlier last page
            // may have turned off.
            if(isReload) {
                pageIndex=1;
                setLoadMoreComplete(false);
            }else {
                // For example, after pages 1 and 2 have loaded, pageIndex goes from 2 to 3 before
                // the request is sent.
                pageIndex++;
            }
            // The callback reads the captured isReload to decide whether the returned rows replace
            // items or extend it.
            HongBaoApi.getRichUsers(activity,pageIndex,20, targetId, new QDHttpCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject jsonObject=result.getJsonObject();
                // Only Result 0 fills the list. Any other result shows its error and undoes a
                // load-more's page advance; a missing Data or RichUsers leaves the list and paging
                // state as they are.
                if(jsonObject!=null&&jsonObject.optInt("Result")==0) {
                    JSONObject jObjData=jsonObject.optJSONObject("Data");
                    if(jObjData!=null&&jObjData.has("RichUsers")) {
                        JSONArray jArrData = jObjData.optJSONArray("RichUsers");

                        // An empty array on a reload shows the empty layout; on a later page it
                        // ends load-more.
                        if(jArrData!=null&&jArrData.length()>0) {
                            List<HongBaoRichTopItem> sendItems = new ArrayList<>();
                            for (int i = 0; i < jArrData.length(); i++) {
                                // org.json's optJSONObject gives null for an entry that is not an
                                // object, and that null is passed to the item constructor as is.
                                sendItems.add(new HongBaoRichTopItem(jArrData.optJSONObject(i)));
                            }
                            onDataLoaded(isReload,sendItems);
                        }else if(!isReload)
                        {
                            setLoadMoreComplete(true);
                        }else
                        {
                            setIsEmpty(true);
                            setRefreshing(false);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if(jsonObject!=null) {
                    // For example, a load-more that moved pageIndex from 3 to 4 sets it back to 3,
                    // so the next loadMore asks for page 4 again.
                    if(!isReload) pageIndex--;
                    setRefreshing(false);
                    setLoadingError(ErrorCode.getResultMessage(jsonObject.optInt("Result")));
                }
            }

            @Override
            public void onError(QDHttpResp error) {
                // Same rollback as for a non-zero Result, plus a toast with the error message.
                if(!isReload) pageIndex--;
                setRefreshing(false);
                setLoadingError(error.getErrorMessage());
                QDToast.show(activity, error.getErrorMessage(), false, ToastUtil.getDuration(activity));
            }

            });
            return;
        }

        /**
         * A null list changes nothing. On a reload the spinner stops and old rows are dropped
         * before the new ones are appended.
         */
        private void onDataLoaded(boolean isReload, List<HongBaoRichTopItem> list) {
            if(list!=null){
                if(isReload) {
                    setRefreshing(false);
                    items.clear();
                }
                items.addAll(list);

                // the list is capped at 500 entries
                if(PagingHelper.isEnd(list != null ? list.size() : 0)||items.size()>=500){
                    setLoadMoreComplete(true);
                }

                // The constructor already created the adapter, so the else branch is the usual
                // path.
                if (adapter == null) {
                    adapter = new HongBaoRichTopAdapter(activity);
                    setAdapter(adapter);
                    adapter.setData(items);
                } else {
                    adapter.setData(items);
                }
            }

        }

        @Override
        public void onRefresh() {
            // Pull-to-refresh restarts at page 1 with the same target id.
            requestData(true,true);
        }

        @Override
        public void loadMore() {
            // Requests the page after pageIndex and appends it to items.
            requestData(false,false);
        }

    }
