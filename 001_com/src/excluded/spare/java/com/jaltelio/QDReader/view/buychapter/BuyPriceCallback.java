/*
 * Handles the price-query HTTP response for a BuyChapterView. beforeSuccess copies fields from the
 * response's Data object into the view. It then passes the raw body to ChapterBuyManager, which
 * marks the listed chapters that are still unbought. onSuccess and onError each update the UI,
 * post a message to the view's handler, mark the view as loaded and finally recompute the price
 * summary. hideProgress decides whether the loading indicator is hidden when the request ends.
 */
package com.jaltelio.QDReader.view.buychapter;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.jaltelio.QDReader.BuyActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

class BuyPriceCallback extends QDHttpCallback
{
    final BuyChapterView buyView;
    /**
     * When true, both onSuccess and onError hide loadingProgress. When false, its visibility is
     * left unchanged here.
     */
    final boolean hideProgress;

    BuyPriceCallback(BuyChapterView buyView, boolean hideProgress)
    {
        this.buyView = buyView;
        this.hideProgress = hideProgress;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void beforeSuccess(QDHttpResp qdHttpResp) {
        super.beforeSuccess(qdHttpResp);

        try {
            // Either return inside this try also skips resolveUnbuyChapters below. A thrown
            // exception instead is logged and falls through to it.
            JSONObject priceData = qdHttpResp.getJson().optJSONObject
                    ("Data");
            if (priceData == null)
                return;
            // With no chapters on the view, none of the fields below are written, so the previous
            // values stay.
            if (buyView.chapters == null || buyView.chapters.size() <= 0)
                return;
            buyView.chargeBalance = priceData.optInt("Price", 0);
            // Both totals default to -1 when absent, which keeps a missing value distinct from a
            // real 0.
            buyView.limitPrice = priceData.optInt("RebateTotalPrice", -1);
            buyView.limitPriceSecond = priceData.optInt("FixTotalPrice", -1);
            buyView.balance = priceData.optInt("Balance");
            buyView.pageSize = priceData.optInt("DQBalance");
            // Defaults to -1 when absent. isMtmMode and onSuccess's activity banner both test this
            // field against -1.
            buyView.sortMode = priceData.optInt("MTMActivityType", -1);
            buyView.bookName = priceData.optString("MTMTip");
            buyView.isMtmMode = buyView.sortMode != -1;
            buyView.pageIndex = priceData.optInt("IsAutoBuy", 0);
            buyView.chapterType = priceData.optInt("WholeSale", 0);
            priceData.optInt("EnableBookUnitBuy", 0);
            priceData.optInt("EnableBookUnitLease", 0);
        } catch (Exception e) {
            QDLog.exception(e);
        }

        // Parses the raw body a second time, independently of the JSONObject read above, to set
        // isSelected, price, lockStatus and volumeCode on buyView.chapters.
        ChapterBuyManager.getInstance().resolveUnbuyChapters(buyView.bookId, qdHttpResp.getData(), buyView.chapters);
    }

    @Override
    public void onError(QDHttpResp qdHttpResp)
    {
        super.onError(qdHttpResp);
        if (hideProgress)
        {
            buyView.loadingProgress.setVisibility(View.GONE);
        }
        // Cleared even when hideProgress left the indicator visible.
        buyView.isShowingProgress = false;
        Message msg = new Message();
        msg.obj = qdHttpResp.getErrorMessage();
        // what 1 carries the error text in obj. ChapterLoadCallback and ChapterDownloadCallback
        // post the same code with a message string.
        msg.what = 1;
        buyView.handler.sendMessage(msg);
        if (!buyView.hasLoaded)
            buyView.hasLoaded = true;
        buyView.updatePriceInfo();
    }

    @Override
    public void onSuccess(QDHttpResp qdHttpResp)
    {
        super.onSuccess(qdHttpResp);
        // The adapter is marked as priced before the banner and the refresh below.
        buyView.adapter.setPriceLoaded(true);
        if (hideProgress)
            buyView.loadingProgress.setVisibility(View.GONE);
        // Hidden first, so the banner becomes visible only when the switch below matches mode 0 or
        // 1.
        buyView.activityView.setVisibility(View.GONE);
        QDLog.d("MTMActivityType:" + buyView.sortMode + "  MTMTip:" + buyView.bookName);

        //显示特价或限免活动提示
        if (buyView.sortMode != -1 && !TextUtils.isEmpty(buyView.bookName)) {
            // The tip is rendered as HTML. Modes other than 0 and 1 still set the text but leave
            // the banner hidden.
            buyView.activityText.setText(Html.fromHtml(buyView.bookName));
            Drawable drawable;
            switch (buyView.sortMode) {
                case 0:
                    buyView.activityView.setVisibility(View.VISIBLE);
                    drawable = ((BuyActivity) buyView.context).getThemeDrawable(R.attr.qd_bookstore_icon_tejia);
                    buyView.activityImage.setImageDrawable(drawable);
                    break;
                case 1:
                    buyView.activityView.setVisibility(View.VISIBLE);
                    drawable = ((BuyActivity) buyView.context).getThemeDrawable(R.attr.qd_bookstore_icon_xianmian);
                    buyView.activityImage.setImageDrawable(drawable);
                    break;
                default:
                    break;
            }
        }
        // what 0 with no payload. CheckChangeListener and FilterSelectListener send the same after
        // a selection changes.
        buyView.handler.sendEmptyMessage(0);

        if (!buyView.hasLoaded)
            buyView.hasLoaded = true;
        // Runs last so the summary sees every field set above, on both the success and error
        // paths.
        buyView.updatePriceInfo();
    }
}
