/*
 * Dispatches clicks on the chapter purchase screen's buttons by view id to actions on the shared
 * BuyChapterView. Back closes the hosting BuyActivity, filter opens the filter popup at the last
 * chosen row, buy purchases the selected chapters, and the two charge buttons start a top-up.
 * Every branch except back logs a statistics event tagged with the book id. The two charge
 * branches set isProgressSuppressed to opposite values before handing off.
 */
package com.jaltelio.QDReader.view.buychapter;

import android.view.View;

import com.jaltelio.QDReader.BuyActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.util.MoneyFormatter;

/**
 * 充值购买等按钮被点击回调
 */
class BuyButtonClickListener implements View.OnClickListener
{
    final BuyChapterView buyView;

    BuyButtonClickListener(BuyChapterView buyView)
    {
        this.buyView = buyView;
        // Prints the AntiLazyLoad class object only when DO_VERIFY_CLASSES is set. Each listener
        // and task in these files repeats this constructor step, and it touches no view state.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Built before the switch so that every tracked branch reuses the same book-id parameter.
        EventParam bookParam = new EventParam(20161017, String.valueOf(buyView.bookId));

        switch (v.getId()) {
            case R.id.btn_back:
                if (buyView.context instanceof BuyActivity)
                    ((BuyActivity) buyView.context).finish();
                break;
            case R.id.btn_filter:
                StatTracker.trackEvent("qd_M14", false, bookParam);
                buyView.showFilterDialog();
                // Set after showFilterDialog and before show, so the popup opens on
                // lastDownloadIndex, which FilterSelectListener updates on each choice.
                buyView.chargeDialog.setSelectedIndex(buyView.lastDownloadIndex);
                buyView.chargeDialog.show(v, true, true, 48, DensityUtil.dip2px(buyView.context, 0.0F), DensityUtil.dip2px(buyView.context, -33.0F));
                break;
            case R.id.buy_chapter_buy:
                StatTracker.trackEvent("qd_M18", false, bookParam);
                buyView.buySelectedChapters();
                break;
            case R.id.quick_charge:
                buyView.isProgressSuppressed = false;
                // The shortfall is integer price minus balance, divided by 100.0 and rounded to 2
                // decimals. For example, selectedPrice 1250 and balance 300 give 9.5.
                double amount = MoneyFormatter.round((buyView.selectedPrice - buyView.balance) / 100.0, 2);
                if (buyView.context instanceof BuyActivity) {
                    MoneyFormatter.startCharge((BuyActivity) buyView.context, amount, buyView.chargeChannel, null);
                }
                // The amount is scaled back by 100 and stringified as a double, so 9.5 is logged
                // as "950.0".
                StatTracker.trackEvent("qd_M19", false, bookParam, new EventParam(20161036, String.valueOf(amount * 100)));
                break;

            case R.id.other_charge:
                StatTracker.trackEvent("qd_M20", false, bookParam);
                // Set true here, whereas quick charge sets it false, before the charge detail
                // opens.
                buyView.isProgressSuppressed = true;
                buyView.openChargeDetail();
                break;
        }
    }

}
