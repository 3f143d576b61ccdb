/*
 * Shows a recharge page: balances, a grid of amount gears, an optional coupon row, a
 * payment-agreement checkbox and a pay button whose payment action is left to subclasses. The
 * presenter contract drives it. setNewData fills the views and builds a RechargeGearsAdapter,
 * which reports the picked gear back through onAmountChanged, and that refreshes the pay button.
 * The onChargeCouponInfo callbacks fill or hide the coupon row, and a dialog can change the chosen
 * coupon. onViewInject must run before any callback, since every callback writes to the views it
 * binds.
 */
package com.jaltelio.QDReader.ui.fragment.charge;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.entity.a.RechargeInfo;
import com.jaltelio.QDReader.component.entity.a.RechargeSection;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.recharge.CouponDetail;
import com.jaltelio.QDReader.repository.entity.recharge.CouponList;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.ChargeDetailSdkActivity;
import com.jaltelio.QDReader.ui.adapter.RechargeGearsAdapter;
import com.jaltelio.QDReader.ui.contract.IChargeDetailContract;
import com.jaltelio.QDReader.ui.contract.Releasable;
import com.jaltelio.QDReader.ui.dialog.ReChargeCouponSelectDialog;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.view.ChargeAdView;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.ixlefen.pay.core.utils.AppContext;

import app.skin.SkinManager2;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Subclasses supply onPayButtonClick. The fragment arguments may carry a preset amount under
 * EXTRA_PAY_AMOUNT and an int pay type under EXTRA_PAY_TYPE.
 */
public abstract class ChargeNewDetailFragment extends BasePagerFragment implements View.OnClickListener, IChargeDetailContract.View, RechargeGearsAdapter.AmountChangeListener {
    /**
     * Read as a double by getAnchorAmount. When it is missing, -1 is returned, and setNewData
     * treats that as no preset amount.
     */
    public static final String EXTRA_PAY_AMOUNT = "pay_amount";
    /**
     * Read as an int by getPayType, defaulting to 0, and sent as the spdid field of the pay-click
     * tracking event.
     */
    public static final String EXTRA_PAY_TYPE = "pay_type";
    public LinearLayout mRechargeGeneral;
    public LinearLayout mContent;
    public LinearLayout mRechargeTip;
    public TextView mNotice;
    public TextView mBalanceTip;
    public LinearLayout mBalanceDetail;
    public TextView mAllBalance;
    public TextView mWorthBalance;
    public TextView mFreeBalance;

    public View mChannel;
    public TextView mTvDesc;
    public ImageView mPayWayImageView;
    public TextView mPayNameTextView;

    public RecyclerView mRecycleView;
    public QDUIButton mCharge;

    public QDCircleCheckBox mCheckBox;
    public TextView mProtocol;

    public ChargeAdView mAdView;

    /**
     * These three fields are written only by onAmountChanged, from the gear the adapter reports.
     */
    public long mSelectedQdAmount;
    /**
     * While this is zero the pay button is disabled and its label shows no amount.
     */
    public double mSelectedAmount;
    public String mProductId;
    /**
     * Taken from the data's subtitle in setNewData. While it is null, tapping the protocol title
     * does nothing.
     */
    public String mProtocolUrl;
    private String mSelectedMoney;
    /**
     * The last RechargeInfo passed to setNewData, kept so subclasses can read it.
     */
    protected RechargeInfo mChannelDetailInfo;
    /**
     * Rebuilt on every setNewData call. It is null before the first data arrives, and the
     * pay-click tracking event is skipped then.
     */
    public RechargeGearsAdapter mAdapter;
    /**
     * The unit text appended after the formatted amount in the pay button label.
     */
    private String mMoneyName;

    private QDUIBaseLoadingView pbLoading;
    public View layoutSelectedCoupon;
    public TextView tvSelectedCoupon;
    /**
     * Coupons from the last successful load. It is cleared on both success and failure before
     * being refilled.
     */
    private List<CouponDetail> mCouponList = new ArrayList<>();
    /**
     * Null means no coupon is chosen, and setSelectedCouponView then shows a recommended-coupon
     * hint instead.
     */
    protected CouponDetail mSelectedCoupon = null;
    public View layoutChargePay;

    /**
     * Called only after the network check and the agreement checkbox check in onClick have both
     * passed.
     */
    abstract protected void onPayButtonClick();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge_detail;
    }

    @Override
    public void onViewInject(View inflateView) {

        mRechargeGeneral = (LinearLayout) inflateView.findViewById(R.id.recharge_genaral);
        mContent = (LinearLayout) inflateView.findViewById(R.id.ll_content);


        pbLoading = (QDUIBaseLoadingView) inflateView.findViewById(R.id.pbLoading);
        pbLoading.playAnimationStyle(1);

        mBalanceTip = (TextView) inflateView.findViewById(R.id.tv_balance_tip);
        mBalanceDetail = (LinearLayout) inflateView.findViewById(R.id.ll_balance_detail);
        mAllBalance = (TextView) inflateView.findViewById(R.id.tv_total_balance);
        mWorthBalance = (TextView) inflateView.findViewById(R.id.tv_worth_balance);
        mFreeBalance = (TextView) inflateView.findViewById(R.id.tv_free_balance);

        mChannel = inflateView.findViewById(R.id.charge_pay_way);
        mTvDesc = (TextView) inflateView.findViewById(R.id.tvDesc);
        mPayWayImageView = (ImageView) inflateView.findViewById(R.id.recharge_way_img);
        mPayNameTextView = (TextView) inflateView.findViewById(R.id.recharge_way_name);

        mRecycleView = (RecyclerView) inflateView.findViewById(R.id.rv_gears);

        layoutSelectedCoupon = inflateView.findViewById(R.id.layoutSelectedCoupon);
        tvSelectedCoupon = inflateView.findViewById(R.id.tvSelectedCoupon);

        mCharge = (QDUIButton) inflateView.findViewById(R.id.btn_charge);
        mCheckBox = (QDCircleCheckBox) inflateView.findViewById(R.id.checkBox);
        mProtocol = (TextView) inflateView.findViewById(R.id.text_protocol_title);
        mAdView = (ChargeAdView) inflateView.findViewById(R.id.av_recharge);
        mRechargeTip = (LinearLayout) inflateView.findViewById(R.id.ll_footer);
        mNotice = (TextView) inflateView.findViewById(R.id.tv_notice);

        // All three clicks go through the single onClick switch on the view id.
        mChannel.setOnClickListener(this);
        mCharge.setOnClickListener(this);
        mProtocol.setOnClickListener(this);

        // The agreement box starts checked, so the button is at full opacity as soon as an amount
        // is chosen. Toggling it only re-runs RefreshButtonState.
        mCheckBox.setCheck(true);
        mCheckBox.setOnCheckedChangeListener((checkBox, isChecked) -> onCheckBoxChecked(checkBox, isChecked));

        // Its top margin is later set to 8dp or 24dp, depending on whether the coupon row is
        // shown.
        layoutChargePay = inflateView.findViewById(R.id.charge_pay);
    }

    @Override
    public void setPresenter(Releasable presenter) {

    }
    /**
     * The checkbox affects only the button's opacity, not whether it is enabled. An unchecked box
     * leaves the button tappable, and onClick then shows a toast.
     */
    private void onCheckBoxChecked(QDCircleCheckBox checkBox, boolean isChecked) {
        RefreshButtonState();
    }

    private void onSelectedCouponClick(View view) {
        showCouponSelectDialog();

        AppClickTracker.trackView(view);
    }

    /**
     * Dialog callback that finds the coupon by DiscountId with a linear search. If nothing
     * matches, mSelectedCoupon stays null and the row falls back to the hint. It returns null
     * because the Kotlin lambda expects a Unit result.
     */
    private Unit onCouponSelected(String discountId) {
        mSelectedCoupon = null;
        for (CouponDetail couponDetail : mCouponList) {
            if (discountId.equals(couponDetail.DiscountId)) {
                mSelectedCoupon = couponDetail;
                break;
            }
        }

        setSelectedCouponView();

        return null;
    }

    /**
     * Promotion is shown only for VIP-only data while the current time is strictly inside the
     * start/end window. For example, with start 1000 and end 2000, times 1000 and 2000 both give
     * false and 1500 gives true.
     */
    private boolean getIsShowPromotion(RechargeInfo channelDetailInfo) {
        boolean res = channelDetailInfo.getVipOnly();
        if (res) {
            long current = System.currentTimeMillis();
            if (current <= channelDetailInfo.getStartTime() || current >= channelDetailInfo.getEndTime()) {
                res = false;
            }
        }
        return res;
    }

    @Override
    public void onAmountChanged(long qdAmount, double newAmount, String productId) {
        // Store the new selection first, because RefreshButtonState reads mSelectedAmount and
        // mMoneyName to build the label.
        mSelectedQdAmount = qdAmount;
        mSelectedAmount = newAmount;
        mProductId = productId;
        RefreshButtonState();
    }

    @Override
    public void onChargeCouponInfoStart() {
        // Coupon callbacks can arrive after the host activity finishes, so the view updates are
        // skipped then.
        if (activity != null && !activity.isFinishing()) {
            tvSelectedCoupon.setTextColor(SkinManager2.getColor(R.color.a25));
            tvSelectedCoupon.setText(getString(R.string.b1n));
        }
    }

    @Override
    public void onChargeCouponInfoSuccess(CouponList couponList) {
        if (activity != null && !activity.isFinishing()) {
            mCouponList.clear();
            mSelectedCoupon = null;

            // The margin is changed on the existing params object in place.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutChargePay.getLayoutParams();

            // A null or empty coupon list hides the row and uses a 24dp gap above the pay block.
            // Otherwise the row is shown and the gap is 8dp.
            if (couponList.Coupons != null && couponList.Coupons.size() > 0) {
                mCouponList.addAll(couponList.Coupons);

                layoutSelectedCoupon.setVisibility(View.VISIBLE);

                params.topMargin = DensityUtil.dpToPx(8.0F);

                // Preselect the first coupon marked Recommend == 1. If none is marked, the
                // selection stays null and the placeholder text is shown.
                for (CouponDetail couponDetail : mCouponList) {
                    if (couponDetail.Recommend == 1) {
                        mSelectedCoupon = couponDetail;
                        break;
                    }
                }

                setSelectedCouponView();
            } else {
                params.topMargin = DensityUtil.dpToPx(24.0F);

                layoutSelectedCoupon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onChargeCouponInfoFail(String message) {
        if (activity != null && !activity.isFinishing()) {
            mCouponList.clear();
            mSelectedCoupon = null;

            // On failure the toast shows the message, and the row is hidden exactly as for an
            // empty list.
            QDToast.show(activity, message, false);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutChargePay.getLayoutParams();

            params.topMargin = DensityUtil.dpToPx(24.0F);

            layoutSelectedCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * Two display modes. An explicit selection shows its gift amount only. With no selection, the
     * first recommended coupon is shown as a hint with its minimum and gift amounts, or a
     * placeholder string is shown if none is recommended. Discount types 102 and 101 use different
     * strings, and any other type leaves the previous text in place.
     */
    private void setSelectedCouponView() {
        layoutSelectedCoupon.setVisibility(View.VISIBLE);

        // After a successful load this branch shows the hint only if onCouponSelected found no
        // match, because a recommended coupon would already be preselected.
        if (mSelectedCoupon == null) {
            CouponDetail recommendCoupon = null;
            for (CouponDetail couponDetail : mCouponList) {
                if (couponDetail.Recommend == 1) {
                    recommendCoupon = couponDetail;
                    break;
                }
            }

            if (recommendCoupon == null) {
                tvSelectedCoupon.setTextColor(SkinManager2.getColor(R.color.a25));
                tvSelectedCoupon.setText(getString(R.string.csb));
            } else {
                tvSelectedCoupon.setTextColor(SkinManager2.getColor(R.color.zm));

                if (recommendCoupon.DiscountType == 102) {
                    tvSelectedCoupon.setText(getString(R.string.cqf, recommendCoupon.MinAmount, recommendCoupon.GiftAmount));
                } else if (recommendCoupon.DiscountType == 101) {
                    tvSelectedCoupon.setText(getString(R.string.cqg, recommendCoupon.MinAmount, recommendCoupon.GiftAmount));
                }
            }
        } else {
            tvSelectedCoupon.setTextColor(SkinManager2.getColor(R.color.zm));

            if (mSelectedCoupon.DiscountType == 102) {
                tvSelectedCoupon.setText(getString(R.string.d0d, mSelectedCoupon.GiftAmount));
            } else if (mSelectedCoupon.DiscountType == 101) {
                tvSelectedCoupon.setText(getString(R.string.d0e, mSelectedCoupon.GiftAmount));
            }
        }

        // The click listener is reattached on every refresh, and each attach replaces the earlier
        // one.
        layoutSelectedCoupon.setOnClickListener(view -> onSelectedCouponClick(view));
    }

    private void showCouponSelectDialog() {
        // The dialog receives the current id so it can mark the active coupon.
        String selectedCouponId = mSelectedCoupon == null ? "" : mSelectedCoupon.DiscountId;

        // With no coupons there is nothing to choose from, so no dialog is opened.
        if (mCouponList == null || mCouponList.size() == 0) {
            return;
        }

        ReChargeCouponSelectDialog couponSelectDialog = new ReChargeCouponSelectDialog(activity, mCouponList, selectedCouponId, discountId -> onCouponSelected(discountId));
        couponSelectDialog.show();
    }

    /**
     * The enabled state depends only on the amount, while the opacity needs both an amount and a
     * checked box. For example, an amount of 10.0 gives the label "<label>: 10" followed by the
     * unit, and 3.456 gives "3.46".
     */
    public void RefreshButtonState() {
        // getString and friends throw IllegalStateException on a fragment that is not attached, so
        // an early adapter or checkbox callback must stop here.
        if (!isAdded()) {
            return;
        }

        if (mSelectedAmount == 0) {
            mCharge.setEnabled(false);
        } else {
            mCharge.setEnabled(true);
        }

        if (mCharge.isEnabled() && mCheckBox.isChecked()) {
            mCharge.setAlpha(1.0f);
        } else {
            mCharge.setAlpha(0.6f);
        }
        if (mSelectedAmount == 0) {
            mCharge.setText(getStr(R.string.b83));
        } else {
            // The number uses default-locale formatting with 0 to 2 fraction digits, so whole
            // amounts show without ".00".
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMaximumFractionDigits(2);
            format.setMinimumFractionDigits(0);
            StringBuilder builder = new StringBuilder(getActivity().getString(R.string.b83)).append(": ").append(format.format(mSelectedAmount)).append(mMoneyName);
            mCharge.setText(builder.toString());
        }
    }

    @Override
    public void onClick(View view) {
        // Every path ends with trackView. The two early returns in the pay case call it themselves
        // before leaving.
        switch (view.getId()) {
            case R.id.charge_pay_way:
                ((ChargeDetailSdkActivity) getActivity()).chooseOtherChargeChannel();
                break;
            case R.id.btn_charge:
                // The network check comes before the agreement check, so when offline only the
                // network message is shown.
                if (!NetworkUtils2.isNetworkAvailable()) {
                    QDToast.show(getNotNullContext(), ErrorCode.getResultMessage(-10004), false);

                    AppClickTracker.trackView(view);
                    return;
                }
                if (!mCheckBox.isChecked()) {
                    showToast(getString(R.string.bqo));

                    AppClickTracker.trackView(view);
                    return;
                }

                onPayButtonClick();

                // The gear position is sent 1-based. For example, the third gear, index 2, is sent
                // as "3".
                if (mAdapter != null) {
                    AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder()
                            .setPn("ChargeNewSdkFragment")
                            .setBtn("chargeBtn")
                            .setDt("15")
                            .setDid(String.valueOf(mAdapter.getSelectedPosition() + 1))
                            .setSpdt("1")
                            .setSpdid(String.valueOf(getPayType()))
                            .buildClick();
                    AutoTracker.track(autoTrackerItem);
                }

                break;
            case R.id.text_protocol_title:
                // A null URL or a host that is not a BaseActivity makes the tap do nothing beyond
                // tracking.
                if (mProtocolUrl != null) {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).openInternalUrl(mProtocolUrl);
                    }
                }
                break;
        }

        AppClickTracker.trackView(view);
    }

    @Override
    public void onDataFetchStart() {
        // Content stays hidden until setNewData makes it visible again, so a failed fetch leaves
        // only the toast and no content.
        pbLoading.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.GONE);
    }

    @Override
    public void onDataFetchEnd() {
        pbLoading.setVisibility(View.GONE);
    }

    @Override
    public void onDataFetchFailed(String message) {
        QDToast.show(activity, message, false);
    }

    /**
     * The order, pay and setData callbacks below are no-ops here, and subclasses may override
     * them.
     */
    @Override
    public void onPlaceOrderStart() {

    }

    @Override
    public void onPlaceOrderFailed(String message) {

    }

    @Override
    public void onPlaceOrderEnd() {

    }

    @Override
    public void setData(List<RechargeSection> data) {
    }


    @Override
    public void onPayStart() {

    }

    @Override
    public void onPayEnd() {

    }

    @Override
    public void onPayFailed(String message) {
        QDToast.show(activity, message, false);
    }

    @Override
    public void showPaySuccess() {
        // Uses getNotNullContext so the toast still shows if the fragment has detached.
        QDToast.show(getNotNullContext(), getNotNullContext().getString(R.string.bku), Toast.LENGTH_LONG);
        if (getActivity() instanceof ChargeDetailSdkActivity) {
            ((ChargeDetailSdkActivity) getActivity()).afterCharge(0);
        }
    }

    @Override
    public void openUrl(String url) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).openInternalUrl(url);
        }
    }

    @Override
    public void setNewData(RechargeInfo data) {
        mChannelDetailInfo = data;
        mContent.setVisibility(View.VISIBLE);
        FontHelper.applyTypeface(mAllBalance);
        FontHelper.applyTypeface(mWorthBalance);
        FontHelper.applyTypeface(mFreeBalance);
        // The three balance texts come from the data's count, limit and sortOrder values.
        mAllBalance.setText(String.valueOf(data.getCount()));
        mWorthBalance.setText(String.valueOf(data.getLimit()));
        mFreeBalance.setText(String.valueOf(data.getSortOrder()));
        // A zero count hides both balance rows and pulls the general block up with a -86dp top
        // margin and 16dp sides.
        if (data.getCount() == 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRechargeGeneral.getLayoutParams();
            params.setMargins(com.layout.smartrefresh.util.DensityUtil.dp2px(16f), com.layout.smartrefresh.util.DensityUtil.dp2px(-86f), com.layout.smartrefresh.util.DensityUtil.dp2px(16f), 0);
            mRechargeGeneral.setLayoutParams(params);

            mBalanceTip.setVisibility(View.GONE);
            mBalanceDetail.setVisibility(View.GONE);
        } else {
            mBalanceTip.setVisibility(View.VISIBLE);
            // A non-empty detailUrl is shown in parentheses. An empty one becomes a single space
            // while the tip line stays visible.
            mBalanceTip.setText(TextUtils.isEmpty(data.getDetailUrl()) ? " " : "(" + data.getDetailUrl() + ")");
            mBalanceDetail.setVisibility(View.VISIBLE);
        }
        if (data.getRemark() == null || data.getRemark().isEmpty()) {
            mTvDesc.setVisibility(View.GONE);
        } else {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText(data.getRemark());
        }
        if (TextUtils.isEmpty(data.getTag())) {
            mRechargeTip.setVisibility(View.GONE);
        } else {
            mRechargeTip.setVisibility(View.VISIBLE);
            mNotice.setText(data.getTag());
        }
        // A positive preset amount from the arguments replaces the data's position as the
        // preselected amount. It is passed with the data's discount to
        // QDReChargeUtil.multiplyScaled at scale 2. Otherwise getAnchorAmount returns -1, and the
        // position value is used as is.
        double anchorAmount = 0;
        double selectedAmount = data.getPosition();
        if (getAnchorAmount() > 0) {
            anchorAmount = getAnchorAmount();
            selectedAmount = QDReChargeUtil.multiplyScaled(anchorAmount, data.getDiscount(), 2);
        }
        String title = data.getTitle();
        mProtocolUrl = data.getSubtitle();
        mMoneyName = data.getUnit();
        // Characters from index 3 to the end are styled with R.style.wd and the first three stay
        // plain. For example, "abcdef" styles "def". Titles of three characters or fewer are set
        // unstyled.
        if (title != null && title.length() > 3) {
            SpannableString span = new SpannableString(title);
            span.setSpan(new TextAppearanceSpan(getActivity(), R.style.wd), 3, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mProtocol.setText(span);
        } else {
            mProtocol.setText(title);
        }
        // A fresh adapter in a 3-column grid replaces any earlier one. It reports gear changes
        // back through this fragment's onAmountChanged.
        mAdapter = new RechargeGearsAdapter(getActivity(), getIsShowPromotion(data), selectedAmount, data, this);
        mRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecycleView.setAdapter(mAdapter);
    }

    /**
     * Falls back to the application context when the fragment has no activity, so toasts sent
     * after detach still get a valid context.
     */
    protected Context getNotNullContext() {
        if (getActivity() != null) {
            return getActivity();
        }
        return AppContext.getInstance().getApplicationContext();
    }

    /**
     * Returns -1 both when there are no arguments and when the key is missing. The float literal
     * on the last line widens to the same double value.
     */
    public double getAnchorAmount() {
        if (getArguments() != null) {
            return getArguments().getDouble(EXTRA_PAY_AMOUNT, -1.0);
        }
        return -1.0f;
    }

    /**
     * Returns 0 both when there are no arguments and when the key is missing.
     */
    public int getPayType() {
        if (getArguments() != null) {
            return getArguments().getInt(EXTRA_PAY_TYPE, 0);
        }

        return 0;
    }

    /**
     * Looks at the last visible grid item, not the last completely visible one. It returns that
     * item's holder only if it is an EditableViewHolder. It returns null when there is no layout
     * manager, when the position has no bound holder, or when the holder is of another type.
     */
    public RechargeGearsAdapter.EditableViewHolder getEditableViewHolder() {
        GridLayoutManager layoutManager = (GridLayoutManager) mRecycleView.getLayoutManager();
        if (layoutManager == null) {
            return null;
        }
        int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        RecyclerView.ViewHolder view = mRecycleView.findViewHolderForAdapterPosition(lastCompletelyVisibleItemPosition);
        if (view instanceof RechargeGearsAdapter.EditableViewHolder) {
            // The second lookup returns the same holder already checked in view.
            return (RechargeGearsAdapter.EditableViewHolder) mRecycleView.findViewHolderForAdapterPosition(lastCompletelyVisibleItemPosition);
        }
        return null;
    }
}
