/*
 * Abstract base fragment that shows recharge sections in a recycler with pull-to-refresh turned
 * off, and reacts to presenter callbacks for data loading, order placing and payment. onViewInject
 * builds the adapter and registers a view-holder creation listener. Each new holder goes first to
 * the subclass's onCreateViewHolder, and the base wires pay, protocol and channel clicks only when
 * that returns false. The captured protocol holder is shared state: the pay-state callbacks change
 * its button only once such a holder has been created. Starting a payment is left to the
 * subclass's onPayButtonClick, which runs only after a network check passes.
 */
package com.jaltelio.QDReader.ui.fragment.charge;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.entity.a.RechargeInfo;
import com.jaltelio.QDReader.component.entity.a.RechargeSection;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.ChargeDetailSdkActivity;
import com.jaltelio.QDReader.ui.adapter.ChargeDetailAdapter;
import com.jaltelio.QDReader.ui.contract.IChargeDetailContract;
import com.jaltelio.QDReader.ui.contract.Releasable;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.viewholder.recharge.ChargeProtocolViewHolder;
import com.jaltelio.QDReader.ui.viewholder.recharge.ChargeWayViewHolder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.ixlefen.pay.core.utils.AppContext;

import java.util.List;

public abstract class ChargeDetailFragment extends BasePagerFragment implements IChargeDetailContract.View {
    public static final String EXTRA_PAY_AMOUNT = "pay_amount";
    public static final String EXTRA_PAY_TYPE = "pay_type";

    protected ChargeDetailAdapter mChargeDetailAdapter;
    protected QDSuperRefreshLayout mQDRefreshLayout;

    /**
     * Assigned in setupViewHolder when a ChargeProtocolViewHolder is created and the subclass does
     * not claim it. A later holder overwrites an earlier one. While it is null, onPayStart,
     * onPayEnd and onPayFailed skip all button changes.
     */
    protected ChargeProtocolViewHolder mPayChargeViewHolder;

    @Override
    public void onViewInject(View inflatedView) {
        mQDRefreshLayout = inflatedView.findViewById(R.id.refreshLayout);
        mQDRefreshLayout.setRefreshEnable(false);
        // The 16dp bottom padding combined with clipToPadding false lets content scroll through
        // the padding area instead of being cut off at its edge.
        mQDRefreshLayout.getQDRecycleView().setPadding(0, 0, 0, DensityUtil.dpToPx(16.0f));
        mQDRefreshLayout.getQDRecycleView().setClipToPadding(false);
        // With no item animator, adapter updates such as notifyPayButtonChanged redraw their rows
        // directly, without change animations.
        mQDRefreshLayout.getQDRecycleView().setItemAnimator(null);

        mChargeDetailAdapter = new ChargeDetailAdapter(getContext());
        // Read from the arguments before any data is set. This is -1 when there are no arguments
        // or no pay_amount key.
        mChargeDetailAdapter.setAnchorAmount(getAnchorAmount());
        mQDRefreshLayout.setAdapter(mChargeDetailAdapter);
        mChargeDetailAdapter.setCreateViewHolderListener((listPosition, viewHolder) -> setupViewHolder(listPosition, viewHolder));
    }

    private void onPayClick(View view) {
        // When offline, shows the message for error code -10004 and returns without calling
        // onPayButtonClick. The click is tracked on both paths.
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(getNotNullContext(), ErrorCode.getResultMessage(-10004), false);
            AppClickTracker.trackView(view);
            return;
        }
        onPayButtonClick();
        AppClickTracker.trackView(view);
    }

    @Override
    public void onPayStart() {
        if (mPayChargeViewHolder != null) {
            // A disabled button ignores taps, so a second payment cannot start until onPayEnd or
            // onPayFailed re-enables it.
            mPayChargeViewHolder.chargeButton.setEnabled(false);
            mPayChargeViewHolder.chargeButton.setAlpha(0.6f);
            mPayChargeViewHolder.chargeButton.setText(getNotNullContext().getString(R.string.paying));
        }
    }

    @Override
    public void onPayEnd() {
        if (mPayChargeViewHolder != null) {
            // Restores enablement and opacity but does not reset the paying text itself;
            // refreshing the button row is left to the adapter's notifyPayButtonChanged.
            mPayChargeViewHolder.chargeButton.setEnabled(true);
            mPayChargeViewHolder.chargeButton.setAlpha(1f);
            mChargeDetailAdapter.notifyPayButtonChanged();
        }
    }

    @Override
    public void onPayFailed(String message) {
        // Re-enables the button when a holder exists. The failure message is shown even when no
        // holder has been created yet.
        if (mPayChargeViewHolder != null) {
            mPayChargeViewHolder.chargeButton.setEnabled(true);
            mChargeDetailAdapter.notifyPayButtonChanged();
        }
        QDToast.show(getNotNullContext(), message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showPaySuccess() {
        QDToast.show(getNotNullContext(), getNotNullContext().getString(R.string.pay_success), Toast.LENGTH_LONG);
        // Only a ChargeDetailSdkActivity host is told of the success, through afterCharge(0). Any
        // other host just sees the toast.
        if (getActivity() instanceof ChargeDetailSdkActivity) {
            // 支付成功
            ((ChargeDetailSdkActivity) getActivity()).afterCharge(0);
        }
    }

    @Override
    public void onPlaceOrderStart() {

    }

    @Override
    public void onPlaceOrderEnd() {

    }

    @Override
    public void onPlaceOrderFailed(String message) {
        QDToast.show(getNotNullContext(), message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onDataFetchStart() {
        mQDRefreshLayout.showLoading();
    }

    @Override
    public void onDataFetchEnd() {
        // Only stops the refreshing state. The loading view from onDataFetchStart is expected to
        // give way once setData fills the adapter.
        mQDRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDataFetchFailed(String message) {
        mQDRefreshLayout.setLoadingError(message);
    }

    /**
     * Called from onPayClick only after the network check passes.
     */
    protected abstract void onPayButtonClick();
    /**
     * Return true to take over a holder completely. The base then attaches none of its own click
     * listeners to it.
     */
    protected abstract boolean onCreateViewHolder(int listPosition, RecyclerView.ViewHolder viewHolder);
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_charge_detail;
    }

    @Override
    public void setPresenter(Releasable presenter) {

    }

    @Override
    public void openUrl(String url) {
        if(getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).openInternalUrl(url);
        }
    }

    @Override
    public void setNewData(RechargeInfo rechargeInfo) {
        
    }
    
    @Override
    public void setData(List<RechargeSection> dataList) {
        mChargeDetailAdapter.setData(dataList);
    }

    public double getAnchorAmount() {
        if (getArguments() != null) {
            // Falls back to -1 both when arguments are missing and when the key is absent.
            return getArguments().getDouble(EXTRA_PAY_AMOUNT, -1);
        }
        return -1;
    }

    public int getPayType() {
        if (getArguments() != null) {
            // Falls back to 0 both when arguments are missing and when the key is absent.
            return getArguments().getInt(EXTRA_PAY_TYPE, 0);
        }
        return 0;
    }

    protected Context getNotNullContext() {
        // Falls back to the application context once the fragment is detached, so toasts raised by
        // late presenter callbacks still have a context.
        if (getActivity() != null) {
            return getActivity();
        }
        return AppContext.getInstance().getApplicationContext();
    }

    private void setupViewHolder(final int listPosition, RecyclerView.ViewHolder viewHolder) {
        if (!onCreateViewHolder(listPosition, viewHolder)) {
            if (viewHolder instanceof ChargeProtocolViewHolder) {
                mPayChargeViewHolder = (ChargeProtocolViewHolder) viewHolder;
                // The listeners hold the fragment itself, so every click runs against whichever
                // holder is current in mPayChargeViewHolder.
                mPayChargeViewHolder.chargeButton.setOnClickListener(view -> onPayClick(view));
                mPayChargeViewHolder.protocolTitle.setOnClickListener(view -> onProtocolClick(view));
            }
            if (viewHolder instanceof ChargeWayViewHolder) {
                viewHolder.itemView.setOnClickListener(view -> onChooseChannelClick(view));
            }
        }
    }

    private void onProtocolClick(View view) {
        // Opens nothing when no protocol URL is selected or the host is not a BaseActivity. The
        // click is still tracked.
        if (mChargeDetailAdapter.getSelectedProtocolUrl() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).openInternalUrl(mChargeDetailAdapter.getSelectedProtocolUrl());
        }
        AppClickTracker.trackView(view);
    }

    private void onChooseChannelClick(View view) {
        // The channel row only forwards to a ChargeDetailSdkActivity host. With any other host the
        // click is tracked and nothing else happens.
        if (getActivity() instanceof ChargeDetailSdkActivity) {
            ((ChargeDetailSdkActivity) getActivity()).chooseOtherChargeChannel();
        }
        AppClickTracker.trackView(view);
    }

}
