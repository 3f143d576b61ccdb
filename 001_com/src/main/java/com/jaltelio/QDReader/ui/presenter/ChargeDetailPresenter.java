/*
 * Loads recharge details and coupon info for one payment type through RechargeManager and hands
 * the results to the attached IChargeDetailContract.View. getChargeDetailInfo turns the
 * RechargeInfo into an ordered list of display sections before delivering it, while
 * getChargeDetailNewInfo passes the raw RechargeInfo to setNewData. Both share
 * mGetDetailDisposable, so starting either one cancels a pending call of the other.
 * getChargeCouponInfo keeps its own disposable, so coupon and detail requests do not cancel each
 * other. Each callback checks getView() for null first, so results that arrive after the view is
 * gone are dropped.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.charge.ChargeAdItem;
import com.jaltelio.QDReader.component.entity.a.CountSection;
import com.jaltelio.QDReader.component.entity.a.PromotionItem;
import com.jaltelio.QDReader.component.entity.a.PromotionSection;
import com.jaltelio.QDReader.component.entity.a.RechargeInfo;
import com.jaltelio.QDReader.component.entity.a.RechargeSection;
import com.jaltelio.QDReader.component.entity.a.TextSection;
import com.jaltelio.QDReader.component.entity.a.TitleSection;
import com.jaltelio.QDReader.component.recharge.RechargeManager;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.recharge.CouponList;
import com.jaltelio.QDReader.ui.contract.IChargeDetailContract;
import com.jaltelio.QDReader.ui.contract.Releasable;

import com.jaltelio.QDReader.core.util.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class ChargeDetailPresenter extends BasePresenter<IChargeDetailContract.View> implements Releasable {
    /**
     * Holds the latest coupon request; getChargeCouponInfo disposes it before starting another.
     */
    private Disposable disposable;
    protected final Context mContext;
    /**
     * 充值方式
     */
    protected final int mPayType;
    protected Disposable mGetDetailDisposable;
    /**
     * Copied from the discount of the last RechargeInfo mapped by generateChargeModels; it is
     * protected so subclasses can read it.
     */
    protected double mCustomQdFactor;

    ChargeDetailPresenter(@NonNull Context context, IChargeDetailContract.View view, int payType) {
        mContext = context;
        mPayType = payType;
        attachView(view);
    }

    @SuppressLint("CheckResult")
    public void getChargeCouponInfo(double chargeAmount, int accountType) {
        // Disposing the previous request means that only the result for the latest chargeAmount
        // reaches the view; disposing an already finished Disposable does nothing.
        if (disposable != null) {
            disposable.dispose();
        }
        // No observeOn is applied here, so these callbacks run on whatever thread the
        // getCouponList observable emits on; doOnSubscribe fires onChargeCouponInfoStart before
        // any result.
        disposable = RechargeManager.getInstance().getCouponList(mContext, chargeAmount, accountType)
                .doOnSubscribe(this::onChargeCouponInfoSubscribed)
                .subscribe(this::handleChargeCouponInfo, this::onChargeCouponInfoError);
    }

    public void getChargeDetailInfo() {
        if (mGetDetailDisposable != null && !mGetDetailDisposable.isDisposed()) {
            mGetDetailDisposable.dispose();
        }
        // map sits before observeOn, so generateChargeModels runs on the upstream thread and only
        // the finished list is delivered on the main thread; the fourth subscribe argument runs on
        // subscription and triggers onDataFetchStart.
        mGetDetailDisposable = RechargeManager.getInstance().getChargeDetail(mContext, mPayType)
                .map(this::mapToChargeModels)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showChargeData, this::onDataFetchError, this::onDataFetchComplete, this::onDataFetchSubscribed);
    }

    /**
     * A null RechargeInfo becomes an empty list, so the view still gets setData rather than an
     * error.
     */
    private List mapToChargeModels(RechargeInfo rechargeInfo) throws Exception {
        return rechargeInfo == null ? Collections.emptyList() : generateChargeModels(rechargeInfo);
    }

    public void getChargeDetailNewInfo() {
        if (mGetDetailDisposable != null && !mGetDetailDisposable.isDisposed()) {
            mGetDetailDisposable.dispose();
        }
        mGetDetailDisposable = RechargeManager.getInstance().getChargeDetail(mContext, mPayType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleNewChargeData, this::onNewDataError, this::onNewDataComplete, this::onNewDataSubscribed);
    }

    @Override
    public abstract void release();

    /**
     * Maps the payment type to the ad position for the banner, for example 1001 gives
     * "newcharge_wechatpay"; unlisted types give an empty string, which generateChargeModels
     * treats as no banner.
     */
    private String getAdPos(int payStyle) {
        switch (payStyle) {
            case 1000:
                return "newcharge_alipay";
            case 1001:
                return "newcharge_wechatpay";
            case 1002:
                return "newcharge_tencentpay";
            case 1003:
                return "newcharge_qqpay";
            case 1005:
                return "newcharge_msgpay";
            case 1006:
                return "newcharge_cardpay";
            case 1007:
                return "newcharge_paypalpay";
            default:
                return "";
        }
    }

    private void handleNewChargeData(@NonNull RechargeInfo info) throws Exception {
        if (getView() != null) {
            getView().setNewData(info);
        }
    }

    private void onNewDataError(Throwable throwable) throws Exception {
        if (getView() != null) {
            getView().onDataFetchFailed(throwable.getMessage());
        }
    }

    private void onNewDataComplete() throws Exception {
        if (getView() != null) {
            getView().onDataFetchEnd();
        }
    }

    private void onNewDataSubscribed(Disposable disposable) throws Exception {
        if (getView() != null) {
            getView().onDataFetchStart();
        }
    }

    /**
     * Builds the sections in this order: optional ad banner, CountSection, optional
     * PromotionSection, an optional type 6 or type 7 section, TextSection, and an optional
     * TitleSection; mCustomQdFactor is updated as a side effect.
     */
    private List<RechargeSection> generateChargeModels(@NonNull RechargeInfo rechargeInfo) {
        mCustomQdFactor = rechargeInfo.getDiscount();
        List<RechargeSection> models = new ArrayList<>();

        String adPos = getAdPos(mPayType);
        if (!TextUtils.isEmpty(adPos)) {
            models.add(new ChargeAdItem(adPos, "banner", mContext.getClass().getSimpleName()));
        }
        models.add(new CountSection(mPayType));

        List<PromotionItem> promotionItems = rechargeInfo.getPromotionItems();
        if (promotionItems != null && !promotionItems.isEmpty()) {
            // The promotion is preselected only when the VIP-only flag is set and the current time
            // is strictly inside the window; with start 1000 and end 2000, now 1500 selects it,
            // but now 2000 does not.
            boolean selected = rechargeInfo.getVipOnly();
            if (selected) {
                long now = System.currentTimeMillis();
                selected = now > rechargeInfo.getStartTime() && now < rechargeInfo.getEndTime();
            }
            // The promotion section is added only when the item list is non-empty; a null or empty
            // list skips it entirely.
            PromotionSection promotionSection = new PromotionSection(promotionItems, rechargeInfo.getGears(), rechargeInfo.getAvailable());
            promotionSection.setSelected(selected);
            promotionSection.setLabel(rechargeInfo.getPriceText());
            promotionSection.setRate(rechargeInfo.getDiscount());
            models.add(promotionSection);
        }

        // Payment types 1005 and 1006 each add an anonymous section whose getType returns 6 or 7;
        // since mPayType holds one value, at most one of them is added.
        if (mPayType == 1005) {
            models.add(new RechargeSection() {
                @Override
                public int getType() {
                    return 6;
                }
            });
        }
        if (mPayType == 1006) {
            models.add(new RechargeSection() {
                @Override
                public int getType() {
                    return 7;
                }
            });
        }
        TextSection textSection = new TextSection(rechargeInfo.getTitle(), rechargeInfo.getSubtitle());
        textSection.setDescription(rechargeInfo.getUnit());
        models.add(textSection);
        // TextUtils.isEmpty treats null and "" alike, so no TitleSection is added for either.
        if (!TextUtils.isEmpty(rechargeInfo.getTag())) {
            models.add(new TitleSection(rechargeInfo.getTag()));
        }

        return models;
    }

    private void showChargeData(List chargeModels) throws Exception {
        if (getView() != null) {
            getView().setData(chargeModels);
        }
    }

    private void onDataFetchError(Throwable throwable) throws Exception {
        if (getView() != null) {
            getView().onDataFetchFailed(throwable.getMessage());
        }
    }

    private void onDataFetchComplete() throws Exception {
        if (getView() != null) {
            getView().onDataFetchEnd();
        }
    }

    private void onDataFetchSubscribed(Disposable disposable) throws Exception {
        if (getView() != null) {
            getView().onDataFetchStart();
        }
    }

    private void handleChargeCouponInfo(ServerResponse<CouponList> serverResponse) throws Exception {
        if (getView() == null) {
            return;
        }
        // Only code 0 counts as success and passes data; any other code sends the server's message
        // to the failure callback.
        if (serverResponse.code == 0) {
            getView().onChargeCouponInfoSuccess(serverResponse.data);
        } else {
            getView().onChargeCouponInfoFail(serverResponse.message);
        }
    }

    /**
     * Stream errors are logged and reported with a fixed localized string instead of the
     * throwable's message, unlike the detail error handlers.
     */
    private void onChargeCouponInfoError(Throwable throwable) throws Exception {
        Logger.exception(throwable);
        if (getView() != null) {
            getView().onChargeCouponInfoFail(mContext.getString(R.string.ay9));
        }
    }

    private void onChargeCouponInfoSubscribed(Disposable disposable) throws Exception {
        if (getView() != null) {
            getView().onChargeCouponInfoStart();
        }
    }
}
