/*
 * Handles the raw payment result that PayResultMessenger posts as message 723, on the handler's
 * thread, and turns it into UI and stored-state changes on the owning AlipayChargeFragment. On
 * success it records the charged amount, clears the first-pay flag, saves the channel when it is
 * the Alipay one, logs a statistics event and calls finishWithResult(0) on the host activity.
 * Otherwise it may toast the result memo. In both outcomes the loading dialog is reset through
 * initViews.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jaltelio.QDReader.ChargeDetailActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.recharge.Result;
import com.jaltelio.QDReader.components.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.TextNormalizer;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class AlipayResultHandler implements Handler.Callback {
    final AlipayChargeFragment owner;

    AlipayResultHandler(AlipayChargeFragment owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 723 is acted on; any other message falls through and is reported unhandled.
        switch (msg.what) {
            // posted by PayResultMessenger with the raw Alipay result string
            case 723:
                // A null obj is ignored, so the loading dialog is not reset in that case.
                if (msg.obj != null) {
                    Result payResult = new Result((String) msg.obj);

                    // "9000" marks a successful Alipay payment
                    if (payResult.resultStatus != null && payResult.resultStatus.equals("9000")) {
                        // The amount string must parse as a double; a non-numeric amount throws
                        // NumberFormatException here, before any setting is changed.
                        ChargeInfoSetManager.getIntence().setChargeAmount(Double.parseDouble(owner.chargeInfo.getAmount()));
                        QDReaderUserSetting.getInstance().setSettingIsFirstPay(false);
                        owner.loadingDialog.initViews();
                        // Last-charge name, URL and key are saved only when key equals the Alipay
                        // channel string resource; an empty key skips the save.
                        if (!TextUtils.isEmpty(owner.key)
                                && owner.key.equals(owner.getString(R.string.charge_channel_alipay))) {
                            QDConfig.getInstance().SetSetting("SettingLastCharge1", owner.name);
                            QDConfig.getInstance().SetSetting("SettingLastChargeUrl1", owner.url);
                            QDConfig.getInstance().SetSetting("SettingLastChargeKey1", owner.key);
                        }

                        // Reads back the amount just stored, so payMoney equals the parsed
                        // chargeInfo amount; for example 12.5 becomes 1250.0, which is sent as the
                        // string "1250.0".
                        double payMoney = ChargeInfoSetManager.getIntence().getChargeAmount();
                        EventParam mApp360 = new EventParam(20161036, String.valueOf(payMoney * 100));
                        StatTracker.trackEventWithParam(TextNormalizer.normalize("qd_H_" + owner.getString(R.string.charge_alipay) + "_Success"), false, mApp360);
                        // getActivity() is null once the fragment is detached, and then the
                        // hand-off is skipped; the cast assumes the host is a
                        // ChargeDetailActivity.
                        if (owner.getActivity() != null) {
                            ((ChargeDetailActivity) owner.getActivity()).finishWithResult(0);
                        }
                    } else {
                        // A memo that is null, empty or the literal text "null" is not shown.
                        if (payResult.memo != null && !payResult.memo.equals("") && !payResult.memo.equals("null")) {
                            QDToast.Show(owner.getActivity(), payResult.memo, false);
                        }
                        owner.loadingDialog.initViews();
                    }

                }
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
}
