/*
 * Receives result callbacks from the push library and passes them to the callbacks held by
 * YWPushCallbackManager. It handles tag and alias operations, manufacturer token commands,
 * tag-check results and mobile-number results. Tag and alias results are routed by the sequence
 * number in the message, and a zero error code counts as success. Failed add operations are also
 * sent to LogReport as errors. Token commands forward a non-empty token to TokenHelper only when
 * the matching brand check passes, and each method pairs AppMethodBeat.i with AppMethodBeat.o on
 * every return path.
 */
package com.ixlefen.push.receiver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.push.TokenHelper;
import com.ixlefen.push.callback.YWPushCallbackManager;
import com.ixlefen.push.logreport.LogReport;
import com.ixlefen.push.util.DeviceBrandUtil;
import com.ixlefen.push.util.YWPushLog;

import java.util.HashMap;
import java.util.Map;

public class JPushExtendReceiver extends JPushMessageReceiver {
    public static final String TAG = "JPushExtendReceiver";
    /**
     * The error code the push library reports for success; any other value, including the -1
     * forced in test mode, goes to onFailure.
     */
    public static final int SUCCESS_CODE = 0;

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        AppMethodBeat.i(114497);
        super.onTagOperatorResult(context, jPushMessage);
        // A null message is dropped with no callback, so a caller waiting on a tag result gets no
        // answer in that case.
        if (jPushMessage == null) {
            AppMethodBeat.o(114497);
            return;
        }
        YWPushLog.d("onTagOperatorResult: " + jPushMessage.toString());
        // Only sequences 0 and 1 are handled; any other sequence falls out of the switch with no
        // callback and no report.
        switch (jPushMessage.getSequence()) {
            case 0:// sequence = 0标签删除回调
                // With no delete-tags callback registered the result is ignored, but the trace
                // exit must still run before returning.
                if (YWPushCallbackManager.getInstance().getDeleteTagsCallback() == null) {
                    AppMethodBeat.o(114497);
                    return;
                }
                if (jPushMessage.getErrorCode() == SUCCESS_CODE) {
                    YWPushCallbackManager.getInstance().getDeleteTagsCallback().onSuccess();
                } else {
                    YWPushCallbackManager.getInstance().getDeleteTagsCallback().onFailure(jPushMessage.getErrorCode(), "");
                }
                break;
            case 1://sequence = 1标签设置回调
                if (YWPushCallbackManager.getInstance().getSetTagsCallback() == null) {
                    AppMethodBeat.o(114497);
                    return;
                }
                // In test mode a successful result is rewritten to -1 so the failure path runs: a
                // real error code 0 becomes -1, onFailure(-1, "") is called and a set_tag error is
                // reported.
                if (LogReport.isTestMode() && jPushMessage.getErrorCode() == SUCCESS_CODE) {
                    jPushMessage.setErrorCode(-1);
                }
                if (jPushMessage.getErrorCode() == SUCCESS_CODE) {
                    YWPushCallbackManager.getInstance().getSetTagsCallback().onSuccess();
                } else {
                    YWPushCallbackManager.getInstance().getSetTagsCallback().onFailure(jPushMessage.getErrorCode(), "");
                    // Only the add path reports errors; the report carries the event name, the
                    // error code, the message's text form and a channel property of "5".
                    Map<String, String> properties = new HashMap<>();
                    properties.put("channel", String.valueOf(5));
                    LogReport.reportError("set_tag", jPushMessage.getErrorCode(), jPushMessage.toString(), properties);
                }
                break;
        }
        AppMethodBeat.o(114497);
    }

    /**
     * 绑定/解绑alias的回调函数
     */
    @Override

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        AppMethodBeat.i(114512);
        super.onAliasOperatorResult(context, jPushMessage);
        if (jPushMessage == null) {
            AppMethodBeat.o(114512);
            return;
        }
        YWPushLog.d("onAliasOperatorResult: " + jPushMessage.toString());
        // Uses the same routing, null handling and test-mode rewrite as onTagOperatorResult, but
        // calls the alias callbacks and reports failures as set_alias.
        switch (jPushMessage.getSequence()) {
            case 0://sequence = 0别名解绑回调
                if (YWPushCallbackManager.getInstance().getUnBindAliasCallback() == null) {
                    AppMethodBeat.o(114512);
                    return;
                }
                if (jPushMessage.getErrorCode() == SUCCESS_CODE) {
                    YWPushCallbackManager.getInstance().getUnBindAliasCallback().onSuccess();
                } else {
                    YWPushCallbackManager.getInstance().getUnBindAliasCallback().onFailure(jPushMessage.getErrorCode(), "");
                }
                break;
            case 1:// sequence = 1别名绑定回调
                if (YWPushCallbackManager.getInstance().getBindAliasCallback() == null) {
                    AppMethodBeat.o(114512);
                    return;
                }
                if (LogReport.isTestMode() && jPushMessage.getErrorCode() == SUCCESS_CODE) {
                    jPushMessage.setErrorCode(-1);
                }
                if (jPushMessage.getErrorCode() == SUCCESS_CODE) {
                    YWPushCallbackManager.getInstance().getBindAliasCallback().onSuccess();
                } else {
                    YWPushCallbackManager.getInstance().getBindAliasCallback().onFailure(jPushMessage.getErrorCode(), "");
                    Map<String, String> properties = new HashMap<>();
                    properties.put("channel", String.valueOf(5));
                    LogReport.reportError("set_alias", jPushMessage.getErrorCode(), jPushMessage.toString(), properties);
                }
                break;
        }

        AppMethodBeat.o(114512);
    }

    /**
     * 查询标签的回调
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        AppMethodBeat.i(114499);
        super.onCheckTagOperatorResult(context, jPushMessage);
        // Only logs the result; no callback is notified for tag checks.
        YWPushLog.d("onCheckTagOperatorResult: " + jPushMessage.toString());
        AppMethodBeat.o(114499);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        AppMethodBeat.i(114517);
        super.onMobileNumberOperatorResult(context, jPushMessage);
        // Mobile number results are only logged and reach no callback.
        YWPushLog.d("onMobileNumberOperatorResult: " + jPushMessage.toString());
        AppMethodBeat.o(114517);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        AppMethodBeat.i(114533);
        YWPushLog.d(TAG, "[onCommandResult] " + cmdMessage);
        if (cmdMessage != null) {
            // Only command 10000 is handled; any other command is logged above and otherwise
            // ignored.
            switch (cmdMessage.cmd) {
                case 10000: // 厂商token回调
                    Bundle extra = cmdMessage.extra;
                    if (extra != null) {
                        String token = extra.getString("token");
                        // The platform code picks a log label and, for codes 1, 2, 4 and 5 only, a
                        // device brand check; codes 3, 6, 8 and unknown codes leave canUse false.
                        int platform = cmdMessage.extra.getInt("platform");
                        String platformStr = "";
                        boolean canUse = false;
                        switch (platform) {
                            case 1:
                                platformStr = "小米";
                                canUse = DeviceBrandUtil.isPushMatchXiaomi(context);
                                break;
                            case 2:
                                platformStr = "华为";
                                canUse = DeviceBrandUtil.isPushMatchHuaWei(context);
                                break;
                            case 3:
                                platformStr = "魅族";
                                break;
                            case 4:
                                platformStr = "OPPO";
                                canUse = DeviceBrandUtil.isPushMatchOppo(context);
                                break;
                            case 5:
                                platformStr = "VIVO";
                                canUse = DeviceBrandUtil.isPushMatchVivo(context);
                                break;
                            case 6:
                                platformStr = "ASUS";
                                break;
                            case 8:
                                platformStr = "FCM";
                                break;
                            default:
                                platformStr = "unkown";
                                break;
                        }

                        // A token is forwarded only when it is non-empty and the brand check
                        // passed; for example, platform 3 with token "abc" is logged but not
                        // forwarded because canUse stays false, and platform 2 with an empty token
                        // is not forwarded either.
                        if (!TextUtils.isEmpty(token) && canUse) {
                            TokenHelper.notifyFactoryToken(token);
                        }
                        // This log line is written for every platform, even when the token is null
                        // or was not forwarded.
                        YWPushLog.d(TAG, "获取到 " + platformStr + " 的token" + ":" + token);
                    }
                    break;
            }
        }
        AppMethodBeat.o(114533);
    }
}
