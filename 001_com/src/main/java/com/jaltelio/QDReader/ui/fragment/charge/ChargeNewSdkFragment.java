/*
 * Runs a charge screen whose payment is started through ChargeFlowPresenter, with optional coupon
 * pricing and an ad banner. onCreate builds the presenter. onViewInject, onAmountChanged,
 * onPayButtonClick and showPaySuccess all call it, so each needs onCreate to have run first. When
 * the view is injected, the screen loads charge details, sets the channel label and icon from
 * getPayType(), and binds the ad view to a position and tracking column. A change of amount
 * fetches coupon info. A pay click turns the selected coupon into a ReChargeCouponWrapper and
 * passes it to startCharge. A successful payment reloads the charge details.
 */
package com.jaltelio.QDReader.ui.fragment.charge;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.entity.a.RechargeInfo;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.recharge.CouponDetail;
import com.jaltelio.QDReader.repository.entity.recharge.ReChargeCouponWrapper;
import com.jaltelio.QDReader.ui.contract.Releasable;
import com.jaltelio.QDReader.ui.presenter.ChargeFlowPresenter;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ChargeNewSdkFragment extends ChargeNewDetailFragment {
    /**
     * Holds what getAdPos returned. It is an empty string for pay types that have no ad position
     * of their own.
     */
    private String mAdPos;
    private ChargeFlowPresenter mPresenter;

    @Override
    public Releasable getPresenter() {
        return mPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(25989);
        super.onCreate(savedInstanceState);
        // Until this line runs, getPresenter returns null.
        mPresenter = new ChargeFlowPresenter(getNotNullContext(), this, getPayType());
        AppMethodBeat.o(25989);
    }

    @Override
    protected void onPayButtonClick() {
        AppMethodBeat.i(26210);
        // Stays null when no coupon is selected, so startCharge then gets a null coupon.
        ReChargeCouponWrapper couponInfo = null;
        if (null != mSelectedCoupon) {
            couponInfo = new ReChargeCouponWrapper();
            CouponDetail selectedCoupon = mSelectedCoupon;
            couponInfo.couponDetail = selectedCoupon;
            couponInfo.amount = mSelectedAmount;
            couponInfo.qdAmount = mSelectedQdAmount;
            // Only discount type 102 changes the price. GiftAmount is parsed at scale 2 and
            // subtracted from the amount. If GiftAmount parses to 5.0 and mSelectedAmount is 30.0,
            // couponAmount becomes 25.0, rounded to 2 places.
            if (selectedCoupon.DiscountType == 102) {
                double discountAmount = QDReChargeUtil.parseScaledDouble(selectedCoupon.GiftAmount, 2);
                double couponAmount = mSelectedAmount - discountAmount;
                couponInfo.couponAmount = QDReChargeUtil.roundToScale(couponAmount, 2);
                RechargeInfo channelDetailInfo = mChannelDetailInfo;
                // With no channel detail info, a rate of 100.0 is used.
                double discount = channelDetailInfo != null ? channelDetailInfo.getDiscount() : 100.0;
                // The product is rounded to the nearest unit. Example: qdAmount 3000, discountAmount
                // 5.0 and rate 100.0 give 3000 - 500 = 2500.
                couponInfo.couponQdAmount = mSelectedQdAmount - Math.round(discountAmount * discount);
            } else {
                // For any other discount type, the coupon prices equal the plain amount and
                // qdAmount.
                couponInfo.couponAmount = couponInfo.amount;
                couponInfo.couponQdAmount = couponInfo.qdAmount;
            }

        }
        mPresenter.startCharge(mSelectedQdAmount, mSelectedAmount, mProductId, couponInfo);
        AppMethodBeat.o(26210);
    }

    @Override
    public void onViewInject(View view) {
        AppMethodBeat.i(26187);
        super.onViewInject(view);
        // The detail request is made before the synchronous label and ad setup below.
        mPresenter.getChargeDetailNewInfo();
        reFreshChannelState();
        mAdPos = getAdPos();
        // For pay types without a position, such as 1004 or unknown types, the ad view falls back
        // to position "newcharge1" in column "topic".
        if (!TextUtils.isEmpty(mAdPos)) {
            showAds(mAdPos, "banner");
        } else {
            showAds("newcharge1", "topic");
        }
        AppMethodBeat.o(26187);
    }

    @Override
    public void onAmountChanged(long qdAmount, double amount, String productId) {
        AppMethodBeat.i(26228);
        super.onAmountChanged(qdAmount, amount, productId);
        // This runs after the superclass handler and queries with the field mSelectedAmount, not
        // the amount parameter.
        mPresenter.getChargeCouponInfo(mSelectedAmount,getPayType());
        AppMethodBeat.o(26228);
    }

    @Override
    public void showPaySuccess() {
        AppMethodBeat.i(26216);
        super.showPaySuccess();
        // Reloads the charge details so the screen shows data fetched after the payment.
        mPresenter.getChargeDetailNewInfo();
        AppMethodBeat.o(26216);
    }

    private void reFreshChannelState() {
        AppMethodBeat.i(26262);
        // Pay types with no case here, including 1006, get the same label and icon as 1001.
        switch (getPayType()) {
            case 1000:
                mPayNameTextView.setText(R.string.a12);
                mPayWayImageView.setImageResource(R.drawable.ai4);
                break;
            case 1001:
                mPayNameTextView.setText(R.string.a2e);
                mPayWayImageView.setImageResource(R.drawable.aic);
                break;
            case 1002:
                mPayNameTextView.setText(R.string.a26);
                mPayWayImageView.setImageResource(R.drawable.ai6);
                break;
            case 1003:
                mPayNameTextView.setText(R.string.a27);
                mPayWayImageView.setImageResource(R.drawable.aia);
                break;
            case 1004:
                mPayNameTextView.setText(R.string.a2b);
                mPayWayImageView.setImageResource(R.drawable.aib);
                break;
            case 1005:
                mPayNameTextView.setText(R.string.a1z);
                mPayWayImageView.setImageResource(R.drawable.ai8);
                break;
            case 1007:
                mPayNameTextView.setText(R.string.a20);
                mPayWayImageView.setImageResource(R.drawable.ai9);
                break;
            default:
                mPayNameTextView.setText(R.string.a2e);
                mPayWayImageView.setImageResource(R.drawable.aic);
                break;
        }
        AppMethodBeat.o(26262);
    }

    private String getAdPos() {
        AppMethodBeat.i(26285);
        // Each return first closes the trace with AppMethodBeat.o, keeping the i/o pair balanced.
        // Type 1004 gets "" like any unknown type.
        switch (getPayType()) {
            case 1000:
                AppMethodBeat.o(26285);
                return "newcharge_alipay";
            case 1001:
                AppMethodBeat.o(26285);
                return "newcharge_wechatpay";
            case 1002:
                AppMethodBeat.o(26285);
                return "newcharge_tencentpay";
            case 1003:
                AppMethodBeat.o(26285);
                return "newcharge_qqpay";
            case 1005:
                AppMethodBeat.o(26285);
                return "newcharge_msgpay";
            case 1006:
                AppMethodBeat.o(26285);
                return "newcharge_cardpay";
            case 1007:
                AppMethodBeat.o(26285);
                return "newcharge_paypalpay";
            default:
                AppMethodBeat.o(26285);
                return "";
        }
    }

    /**
     * Both listeners capture pos and col, so exposure and click events report the same column and
     * position.
     */
    private void showAds(String pos, String col) {
        AppMethodBeat.i(26269);
        mAdView.setPos(pos);
        mAdView.dataBind((boolean visible, QDADItem qdadItem) -> trackAdExposure(col,pos,visible,qdadItem));

        mAdView.setClickListener(qdadItem -> trackAdClick(col, pos, qdadItem));
        AppMethodBeat.o(26269);
    }

    private void trackAdExposure(String col, String pos, boolean visible, QDADItem qdadItem) {
        AppMethodBeat.i(26310);
        // An exposure is recorded only for a visible, non-null item. If the ad view has children,
        // its background is cleared and it gets 12dp of bottom padding.
        if (visible && qdadItem != null) {
            if (mAdView.getChildCount() > 0) {
                mAdView.setBackgroundColor(Color.TRANSPARENT);
                mAdView.setPadding(0, 0, 0, DensityUtil.dpToPx(12.0F));
            }
            AutoTrackerItem.Builder builder = new AutoTrackerItem.Builder()
                    .setPn(getActivity().getClass().getSimpleName())
                    .setDt("5")
                    .setDid(qdadItem.ActionUrl)
                    .setCol(col)
                    .setEx2(pos);
            AutoTracker.trackCol(builder.buildCol());
        }
        AppMethodBeat.o(26310);
    }

    private void trackAdClick(String col, String pos, QDADItem qdadItem) {
        AppMethodBeat.i(26296);
        // Sends the same page, type, target, column and position fields as the exposure event,
        // plus button "layoutAD".
        AutoTrackerItem.Builder builder = new AutoTrackerItem.Builder()
                .setPn(getActivity().getClass().getSimpleName())
                .setBtn("layoutAD")
                .setDt("5")
                .setDid(qdadItem.ActionUrl)
                .setCol(col)
                .setEx2(pos);
        AutoTracker.trackClick(builder.buildClick());
        AppMethodBeat.o(26296);
    }
}
