/*
 * Pull-to-refresh list of recharge payment ways for a ChargeActivity host. initView shows the
 * loading state, creates the adapter, registers the refresh listener and seeds the adapter with
 * the last-used and selected ways from ChargeInfoSetManager. requestCharge then fetches the groups
 * through RechargeApi and, when Result is zero and the list is non-empty, hands them to the
 * adapter. A pull calls requestCharge(true, false). initView must run before any response arrives,
 * because showWayGroups uses the adapter it creates.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.jaltelio.QDReader.component.api.RechargeApi;
import com.jaltelio.QDReader.component.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.component.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeWayGroupItem;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeWayItem;
import com.jaltelio.QDReader.repository.entity.recharge.ReChargeRespItem;
import com.jaltelio.QDReader.ui.activity.ChargeActivity;
import com.jaltelio.QDReader.ui.adapter.ChargeMainAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;

public class ChargeMainView extends QDSuperRefreshLayout {

    /**
     * Replaced whenever a zero-Result response carries an ArrayList, even an empty one; errors
     * leave it unchanged.
     */
    ArrayList<ChargeWayGroupItem> wayGroups;
    ChargeMainAdapter adapter;
    ChargeActivity activity;
    LayoutInflater inflater;

    ChargeWayItem mainWayItem;
    ChargeWayItem secondWayItem;

    public ChargeMainView(Context context) {
        super(context);
        // Throws ClassCastException if the context is not a ChargeActivity.
        this.activity = (ChargeActivity) context;
        inflater = LayoutInflater.from(context);
    }

    public ChargeMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (ChargeActivity) context;
        inflater = LayoutInflater.from(context);
    }

    public void initView() {
        showLoading();
        setupView();
    }

    private void setupView() {
        adapter = new ChargeMainAdapter(activity, null);
        setAdapter(adapter);
        setOnRefreshListener(refreshListener);
        initScrollListener();
    }

    /**
     * Copies the last-used and the selected charge way from the shared manager into the adapter,
     * so it needs the adapter that setupView creates.
     */
    public void initScrollListener() {
        mainWayItem = ChargeInfoSetManager.getIntence().getLastChargeItem();
        secondWayItem = ChargeInfoSetManager.getIntence().getSelectedChargeWay();
        adapter.setLastChargeWay(mainWayItem);
        adapter.setSelectedChargeWay(secondWayItem);
    }

    public void notifyGroupsChanged() {
        // Nothing is redrawn until a non-empty group list has been received.
        if (adapter != null && wayGroups != null && wayGroups.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Because isLoadMore is true, getChargeWayList receives false as its first argument.
            requestCharge(true, false);
        }
    };

    public void requestCharge(final boolean isLoadMore, boolean needDialog) {
        // needDialog only produces a debug log line here.
        if (needDialog) {
            Logger.d("loading");
        }
        RechargeApi.getChargeWayList(!isLoadMore, new RechargeCallback() {
            @Override
            public void onSuccess(ReChargeRespItem backEntity) {
                // The indicator stops before Result is checked, so both the success and the
                // failure branch end the refresh.
                setRefreshing(false);
                if (backEntity.Result == 0) {
                    // Data that is not an ArrayList, or an empty list, leaves the displayed list
                    // unchanged.
                    if (backEntity.Data instanceof ArrayList) {
                        wayGroups = (ArrayList<ChargeWayGroupItem>) backEntity.Data;
                        if (wayGroups != null && wayGroups.size() > 0) {
                            showWayGroups(wayGroups);
                        }
                    }
                } else {
                    // A non-zero Result shows the response's own Message in the error state.
                    setLoadingError(backEntity.Message);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Request errors have their code turned into a message by
                // ErrorCode.getResultMessage.
                setLoadingError(ErrorCode.getResultMessage(errorCode));
            }
        }, activity, activity.fromType);
    }

    private void showWayGroups(ArrayList<ChargeWayGroupItem> groups) {
        setRefreshing(false);
        // Replaces the adapter data with the new groups and redraws the whole list.
        adapter.setData(groups);
        adapter.notifyDataSetChanged();
    }

}
