/*
 * Shows the list of recharge methods inside a pull-to-refresh layout and serves as the view half
 * of a ChargeListPresenter. The hosting ChargeSdkActivity calls initView to show loading and
 * create the adapter. requestChannelList and the pull gesture both ask the presenter for channels,
 * which come back through setData and the onDataFetch callbacks. refreshChargeWays copies the
 * last-used and selected charge ways from ChargeInfoSetManager into the adapter.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.component.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeWayGroupItem;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeWayItem;
import com.jaltelio.QDReader.ui.activity.ChargeSdkActivity;
import com.jaltelio.QDReader.ui.adapter.ChargeMainAdapter;
import com.jaltelio.QDReader.ui.contract.ChargeListPresenterContract;
import com.jaltelio.QDReader.ui.contract.IChargeListContract;
import com.jaltelio.QDReader.ui.presenter.ChargeListPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.List;

public class ChargeMainSdkView extends QDSuperRefreshLayout implements IChargeListContract.View {

    ChargeMainAdapter adapter;

    ChargeSdkActivity activity;

    ChargeWayItem lastChargeWay, selectedChargeWay;

    ChargeListPresenterContract presenter;

    public ChargeMainSdkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Throws ClassCastException unless the view is inflated inside a ChargeSdkActivity.
        activity = (ChargeSdkActivity) context;

        LayoutInflater.from(context);

        // The presenter is fixed here with this view, and setPresenter does not replace it.
        presenter = new ChargeListPresenter(context, this);
        setIsEmpty(false);
    }

    /**
     * The adapter starts with no data. refreshChargeWays runs after the adapter exists, so the
     * stored charge ways reach it.
     */
    private void setupAdapter() {
        adapter = new ChargeMainAdapter(activity, null);
        setAdapter(adapter);
        setRefreshEnable(true);
        setOnRefreshListener(refreshListener);

        refreshChargeWays();
    }

    public void requestChannelList() {
        presenter.getChannelList();
    }

    public void notifyDataChanged() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshChargeWays() {
        lastChargeWay = ChargeInfoSetManager.getIntence().getLastChargeItem();
        selectedChargeWay = ChargeInfoSetManager.getIntence().getSelectedChargeWay();
        // Before initView there is no adapter, so the ways are only kept in the fields.
        if(adapter != null) {
            adapter.setLastChargeWay(lastChargeWay);
            adapter.setSelectedChargeWay(selectedChargeWay);
        }
    }

    public void initView() {
        showLoading();
        setupAdapter();
    }

    public void onDataFetchEnd() {
        setRefreshing(false);
    }

    public void onDataFetchFailed(String errorMessage) {
        setLoadingError(errorMessage);
    }

    /**
     * The loading state is shown only when the flag is true.
     */
    public void onDataFetchStart(boolean fetchLocalDataOnError) {
        if (fetchLocalDataOnError) {
            showLoading();
        }
    }

    @Override
    public void setPresenter(ChargeListPresenterContract presenter) {

    }

    /**
     * Needs initView to have run first, because the adapter is dereferenced without a null check.
     */
    @Override
    public void setData(List<ChargeWayGroupItem> data) {
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.getChannelList();
        }
    };
}
