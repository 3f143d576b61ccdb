/*
 * Handles taps on the panel's two charge options. Quick charge pays the gap between the selected
 * gear price and the balance through the bound channel and marks a charge as pending. The other
 * option opens ChargeDetailActivity for a chosen channel and leaves nothing pending. Each tap logs
 * a statistics event tagged with the book id.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jaltelio.QDReader.ChargeDetailActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.charge.ChargeChannel;
import com.jaltelio.QDReader.components.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.util.MoneyFormatter;

class FlowerChargeClickListener implements View.OnClickListener
{
    final FlowerRewardPanel panel;

    FlowerChargeClickListener(FlowerRewardPanel panel)
    {
        this.panel = panel;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {

        EventParam eventParambookId = new EventParam(20161023, String.valueOf(panel.bookId));

        switch (v.getId()) {
            case R.id.quick_charge_layout:
                 // Marking the charge lets a later resumePendingCharge on the panel send the
                 // request again once the charge is done.
                 panel.chargePending = true;
                 // This is the gap in currency units, rounded to two places: price 300 and balance
                 // 50 give (300 - 50) / 100.0 = 2.5.
                 double chargeMoney = MoneyFormatter.round((panel.price - panel.userBalance) / 100.0, 2);

                 // The tracked amount goes back to hundredths as a double string, so 2.5 is logged
                 // as "250.0".
                 StatTracker.trackEvent("qd_Q77", false,eventParambookId, new EventParam(20161036, String.valueOf(chargeMoney*100)));

                 MoneyFormatter.startQuickCharge(panel.activity, chargeMoney, panel.chargeInfo,null);
                 break;
            case R.id.other_charge_layout:
                 StatTracker.trackEvent("qd_Q85", false, eventParambookId);
                 // Any pending flag is cleared, so coming back from the detail screen does not
                 // start a retry through resumePendingCharge.
                 panel.chargePending = false;

                 ChargeChannel chargeChannel = ChargeInfoSetManager.getIntence().getChargeChannel();
                 Intent intent = new Intent();
                 Bundle bundle = new Bundle();
                 // An empty channel key falls back to the charge_channel_weixin key and
                 // charge_weixin name with an empty url, the same default bindChargeChannel
                 // applies on the panel.
                 if (!TextUtils.isEmpty(chargeChannel.key)) {
                     bundle.putString("url", chargeChannel.url);
                     bundle.putString("key", chargeChannel.key);
                     bundle.putString("name", chargeChannel.name);
                 } else {
                     bundle.putString("url", "");
                     bundle.putString("key", panel.activity.getString(R.string.charge_channel_weixin));
                     bundle.putString("name", panel.activity.getString(R.string.charge_weixin));
                 }
                 bundle.putString("source", "BookListTip");
                 intent.putExtras(bundle);
                 intent.setClass(panel.activity, ChargeDetailActivity.class);
                 // The screen is started for a result with request code 119 on the panel's
                 // activity, not on the dialog.
                 panel.activity.startActivityForResult(intent, 119);
                 break;
        }
    }

}
