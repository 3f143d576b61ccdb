/*
 * Decimal helpers round, multiply, divide and parse money amounts with half-up rounding through
 * BigDecimal, and each returns a fallback value instead of throwing. The quick-charge flow reads
 * the last selected channel id from preferences and maps it to a payment source. For some sources
 * it places and pays an order through the process that RechargeManager creates; for the others it
 * opens the recharge screen with the amount as text. A pay-result receiver can also be registered
 * with YWPayCore, and it is returned to the caller.
 */
package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.bll.helper.ChannelHelper;
import com.jaltelio.QDReader.component.entity.a.PayOrder;
import com.jaltelio.QDReader.component.recharge.RechargeManager;
import com.jaltelio.QDReader.component.recharge.process.IChargeProcess;
import com.jaltelio.QDReader.component.util.ChargeAnalyticsReport;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.receiver.YWPayResultReceiver;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.modules.recharge.QDRechargeActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.pay.core.YWPayCore;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class QDReChargeUtil {

    /**
     * Multiplies through BigDecimal.valueOf, which uses the decimal text of each double, then
     * rounds half-up to scale. Example: 12.345 * 100 at scale 2 is 1234.50, returned as 1234.5.
     * Any exception, such as valueOf rejecting NaN or infinity, is printed and 0 is returned.
     */
    public static double multiplyScaled(double amount, double ratio, int scale) {
        // Each AppMethodBeat.i is matched by an .o with the same number before every return in
        // this class.
        AppMethodBeat.i(7956);
        double result = 0;
        try {
            result = BigDecimal.valueOf(amount).multiply(BigDecimal.valueOf(ratio)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(7956);
        return result;
    }

    /**
     * Rounds half-up to scale places. For example, 6.005 at scale 2 gives 6.01, because valueOf
     * reads the text "6.005" rather than the nearest binary value. Unlike multiplyScaled, a
     * failure returns the input unchanged.
     */
    public static double roundToScale(double amount, int scale) {
        AppMethodBeat.i(7941);
        double result = amount;
        try {
            result = BigDecimal.valueOf(amount).setScale(scale, RoundingMode.HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(7941);
        return result;
    }

    /**
     * Divides to scale digits with half-up rounding, so 10 / 3 at scale 2 gives 3.33. A zero base
     * makes divide throw, which is caught, and the result is 0. The second setScale leaves a
     * quotient already at that scale as it is.
     */
    public static double divide2(double amount, double base, int scale) {
        AppMethodBeat.i(7976);
        double result = 0;
        try {
            result = BigDecimal.valueOf(amount).divide(BigDecimal.valueOf(base), scale, RoundingMode.HALF_UP).setScale(scale, RoundingMode.HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(7976);
        return result;
    }

    /**
     * Null or empty text gives 0 without any parsing. The exact BigDecimal parse is tried first,
     * so "1.235" at scale 2 gives 1.24.
     */
    public static double parseScaledDouble(String number, int scale) {
        AppMethodBeat.i(8001);
        if (number == null || number.isEmpty()) {
            AppMethodBeat.o(8001);
            return 0;
        }

        double result = 0;
        try {
            result = new BigDecimal(number).setScale(scale, RoundingMode.HALF_UP).doubleValue();
            AppMethodBeat.o(8001);
            return result;
        } catch (Exception e) {
            // fall back to parsing the trimmed text as a double
        }

        // The BigDecimal constructor rejects surrounding whitespace, so text like " 1.5 " lands
        // here. Scale 2 builds the pattern "%.2f", the trimmed value formats to "1.50", and that
        // parses back to 1.5. If this also fails, the result stays 0.
        try {
            String pattern = String.format("%%.%sf", scale);
            result = Double.parseDouble(String.format(pattern, Double.parseDouble(number.trim())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(8001);
        return result;
    }

    private static void startQuickCharge(Activity context, @Type int type, double amount, int defaultChannelId, final LoadingDialog loadingDialog) {
        AppMethodBeat.i(7925);
        String eventKey;
        switch (type) {
            case 1:
                eventKey = "quick_charge_book";
                break;
            case 3:
                eventKey = "quick_charge_comic";
                break;
            case 2:
                eventKey = "quick_charge_audio";
                break;
            case 5:
                eventKey = "quick_charge_flower";
                break;
            case 4:
                eventKey = "quick_charge_frame";
                break;
            case 6:
                eventKey = "PN_QUICK_CHARGE_NIKE_NAME";
                break;
            default:
                eventKey = "PN_QUICK_CHARGE_OTHER";
        }

        // Sources other than the four listed keep apiPayWay 0 and take the recharge-screen branch
        // below.
        int source = ChannelHelper.channelIdToSource(defaultChannelId);
        int apiPayWay = 0;
        switch (source) {
            case 1000:
                apiPayWay = 1;
                break;
            case 1001:
                apiPayWay = 2;
                break;
            case 1003:
                apiPayWay = 4;
                break;
            case 1007:
                // 1007 is paid through the 1001 process
                source = 1001;
                apiPayWay = 10;
                break;
        }

        // Only these sources get an order; 1007 reaches here already changed to 1001. Example:
        // 6.005 rounds to 6.01, and amountFen becomes 601 after the long cast.
        if (source == 1000
                || source == 1001
                || source == 1003) {
            amount = roundToScale(amount, 2);
            long amountFen = (long) multiplyScaled(amount, 100, 2);

            PayOrder order = new PayOrder(amountFen, amount);
            order.setDiscount(100.0);
            order.setTitle("");

            IChargeProcess process = RechargeManager.getInstance().createChargeProcess(context, source, order);

            // The click is reported with the new order's ratio and id before payment starts.
            ChargeAnalyticsReport.reportClick(eventKey, apiPayWay, (float) order.getRatio(), order.getOrderId());

            // placeOrder feeds its result into pay, and the outcome is handled on the main thread
            // so that the toast can be shown. release runs on both success and error, and a failed
            // order or payment shows only as a toast of the throwable's message.
            process.placeOrder(false)
                    .flatMap(process::pay)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        AppMethodBeat.i(8031);
                        process.release();
                        AppMethodBeat.o(8031);
                    }, throwable -> {
                        AppMethodBeat.i(8027);
                        process.release();
                        QDToast.show(context, throwable.getMessage(), 0);
                        AppMethodBeat.o(8027);
                    });
        } else {
            // The amount is passed as String.valueOf text, so 6.0 becomes "6.0".
            QDRechargeActivity.start(context, String.valueOf(amount));
        }

        AppMethodBeat.o(7925);
    }

    public static Intent getRechargeIntent(Context context) {
        AppMethodBeat.i(8021);
        Intent intent = new Intent();
        intent.setClass(context, QDRechargeActivity.class);
        AppMethodBeat.o(8021);
        return intent;
    }

    public static void recharge(Activity context, @Type int type, double amount, final LoadingDialog loadingDialog) {
        AppMethodBeat.i(7870);
        // Channel id 2 is used when no LAST_SELECTED_CHANNEL_ID is stored.
        startQuickCharge(context, type, amount, PreferenceUtils.getInt(context, "LAST_SELECTED_CHANNEL_ID", 2), loadingDialog);
        AppMethodBeat.o(7870);
    }

    /**
     * Wraps the listener in a YWPayResultReceiver, registers it with YWPayCore, and returns it as
     * a plain BroadcastReceiver for the caller to hold.
     */
    public static BroadcastReceiver registerPayReceiver(Context context, ChargeReceiver.OnChargeCompleteListener listener) {
        AppMethodBeat.i(7860);
        YWPayResultReceiver receiver = new YWPayResultReceiver(listener);
        YWPayCore.registerPayReceiver(context, receiver);
        AppMethodBeat.o(7860);
        return receiver;
    }

    /**
     * Source-only marker for the quick-charge type ints. startQuickCharge switches on 1 to 6, and
     * any other value takes the PN_QUICK_CHARGE_OTHER key.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
