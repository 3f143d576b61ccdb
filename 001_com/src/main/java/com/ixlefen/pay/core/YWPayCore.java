package com.ixlefen.pay.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixlefen.pay.core.entity.ContractStatusResultItem;
import com.ixlefen.pay.core.entity.PayParamItem;
import com.ixlefen.pay.core.entity.PayResultItem;
import com.ixlefen.pay.core.utils.AppContext;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the entry of the pay middle platform (billing service). Its server and the
 * payment apps behind it (WeChat, Alipay, QQ wallet) are not available here, so every request
 * answers that nothing was paid: queries and info requests fail with ERROR_SDK_NOT_INSTALLED,
 * and a started payment broadcasts a failed PayResultItem to the registered receivers. Nothing
 * here ever reports a payment as made.
 */
public final class YWPayCore {

    /**
     * Action of the result broadcast that PayResultReceiver subclasses receive.
     */
    public static final String ACTION_PAY_RESULT = "com.ixlefen.pay.action.PAY_RESULT";
    public static final String EXTRA_PAY_RESULT = "pay_result";

    private static final String UNAVAILABLE = "payment service unavailable";

    private static Context appContext;
    private static int urlType;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private YWPayCore() {
    }

    public static void init(Context context, int appId, int areaId, String imei, String source, Map<String, String> customParam) {
        YWPayCore.appContext = context.getApplicationContext();
        AppContext.init(context);
    }

    /**
     * Server environment: 0 test, 2 online, 3 development (as the debug screen sets it).
     */
    public static void setUrlType(int type) {
        urlType = type;
    }

    public static int getUrlType() {
        return urlType;
    }

    public static void registerPayReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_PAY_RESULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // the result is only ever sent by this app
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignore) {
            // not registered, or already removed
        }
    }

    public static void startPay(Context context, PayParamItem item) {
        broadcastFailure(context, item, PayResultItem.REQUEST_PAY);
    }

    public static void quickPay(Context context, PayParamItem item) {
        broadcastFailure(context, item, PayResultItem.REQUEST_PAY);
    }

    public static void startMonthContractPay(Context context, PayParamItem item) {
        broadcastFailure(context, item, PayResultItem.REQUEST_PAY);
    }

    /**
     * The pay module handles no activity results of its own here.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static void getPayInfo(Context context, String ywKey, String ywGuid, PayInfoCallBack callBack) {
        getPayInfo(context, ywKey, ywGuid, false, callBack);
    }

    public static void getPayInfo(Context context, String ywKey, String ywGuid, boolean monthPay, final PayInfoCallBack callBack) {
        if (callBack != null) {
            mainHandler.post(() -> callBack.onError(PayCode.ERROR_SDK_NOT_INSTALLED, UNAVAILABLE));
        }
    }

    public static void queryOrder(Context context, String ywKey, String ywGuid, String orderId, int channelId, final PayResultCallBack callBack) {
        failLater(callBack);
    }

    public static void confirmPay(Context context, String ywKey, String ywGuid, int channelId, String orderId, String validateCode, final PayResultCallBack callBack) {
        failLater(callBack);
    }

    public static void queryContractOrder(Context context, String ywKey, String ywGuid, int chargeType, final ResultCallBack<List<ContractStatusResultItem>> callBack) {
        failLater(callBack);
    }

    public static void deleteQuickPayContract(Context context, String ywKey, String ywGuid, int channelId, int type, final ResultCallBack<String> callBack) {
        failLater(callBack);
    }

    private static void failLater(final PayResultCallBack callBack) {
        if (callBack != null) {
            mainHandler.post(() -> callBack.onError(PayCode.ERROR_SDK_NOT_INSTALLED, UNAVAILABLE));
        }
    }

    private static void failLater(final ResultCallBack<?> callBack) {
        if (callBack != null) {
            mainHandler.post(() -> callBack.onError(PayCode.ERROR_SDK_NOT_INSTALLED, UNAVAILABLE));
        }
    }

    private static void broadcastFailure(Context context, PayParamItem item, int request) {
        PayResultItem result = new PayResultItem();
        result.mStatu = PayCode.ERROR_SDK_NOT_INSTALLED;
        result.mInfo = UNAVAILABLE;
        if (item != null) {
            result.mOrderId = item.getOrderNo();
            result.mChannelID = item.getChannelId();
            result.mYWAmount = item.getYWAmount();
            result.mAmount = item.getAmout();
        }
        Intent intent = new Intent(ACTION_PAY_RESULT);
        intent.putExtra(EXTRA_PAY_RESULT, result);
        intent.putExtra("request", request);
        Context target = context != null ? context.getApplicationContext() : appContext;
        if (target != null) {
            intent.setPackage(target.getPackageName());
            target.sendBroadcast(intent);
        }
    }
}
