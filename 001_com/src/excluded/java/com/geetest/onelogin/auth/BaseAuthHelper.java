/*
 * Base class for one operator's authentication flow. Callers invoke start, which logs and then
 * delegates to doStart, and requestToken, which starts the "requestToken" timer before calling
 * doRequestToken. Subclasses report outcomes through the send methods: each builds a JSON result
 * from config and hands it to ResultDispatcher, unless cancel has been called. The cancelled flag
 * is volatile, so a cancel made on one thread is seen by a callback running on another.
 */
package com.geetest.onelogin.auth;

import android.text.TextUtils;

import com.geetest.onelogin.app.SdkManager;
import com.geetest.onelogin.bean.AuthConfig;
import com.geetest.onelogin.listener.ListenerRegistry;
import com.geetest.onelogin.listener.ResultDispatcher;
import com.geetest.onelogin.listener.json.ErrorJsonBuilder;
import com.geetest.onelogin.listener.json.ResultJsonBuilder;
import com.geetest.onelogin.util.Logger2;
import com.geetest.onelogin.util.MethodTimer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: BaseAuthHelper
 */
public abstract class BaseAuthHelper {

    /**
     * Label placed in the start and requestToken log lines; it stays null unless something assigns
     * it.
     */
    protected String tag;

    public AuthConfig config;

    /**
     * Set only by cancel and never cleared, so once a helper is cancelled it dispatches no further
     * results.
     */
    private volatile boolean cancelled;


    public BaseAuthHelper(AuthConfig config) {
        this.config = config;
        this.cancelled = false;
    }


    public boolean isCancelled() {
        return cancelled;
    }


    /**
     * 执行流程，认证环境准备
     */
    public void start() {
        Logger2.log("" + tag + "");
        doStart();
    }

    /**
     * 请求 Token
     */
    public void requestToken() {
        Logger2.log("" + tag + "");
        // The timer starts before doRequestToken, so the time measured includes all the subclass's
        // token work.
        MethodTimer.getInstance().start("requestToken");
        doRequestToken();
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * 子类实现认证处理
     */
    public abstract void doStart();

    /**
     * 子类实现 token 请求处理
     */
    public abstract void doRequestToken();


    protected void sendResult(boolean isSuccess) {
        JSONObject jsonObj;
        if (isSuccess) {
            jsonObj = ResultJsonBuilder.buildSuccess(config);
        } else {
            jsonObj = ResultJsonBuilder.buildFailure(config);
            // The failure listener fires before the cancel check below, so it is notified even for
            // a flow that was cancelled.
            ListenerRegistry.getInstance().onAuthFailed();
        }
        // The result is built first and then dropped if the flow was cancelled.
        if (isCancelled()) {
            return;
        }
        ResultDispatcher.dispatch(config, jsonObj, isSuccess);
    }

    protected void sendErrorResult(String msg, String data) {
        JSONObject jsonObj;
        // data is parsed as a JSON object. If it is not valid JSON, it is wrapped through
        // ErrorJsonBuilder.fromMessage instead, so a failure is still dispatched.
        try {
            JSONObject tcont = new JSONObject(data);
            jsonObj = ErrorJsonBuilder.buildFailure(msg, config, tcont);
        } catch (JSONException e) {
            jsonObj = ErrorJsonBuilder.buildFailure(msg, config, ErrorJsonBuilder.fromMessage(data));
        }
        if (isCancelled()) {
            return;
        }
        ResultDispatcher.dispatch(config, jsonObj, false);
    }

    /**
     * Joins the operator, the app id, the debug flag (1 or 0), authType and a tail into one
     * string. The tail is the op token when one is set, "NOTCUCC" when there is no token and
     * SdkManager does not report unicom, and nothing when there is no token and it does report
     * unicom.
     */
    protected String buildParams(String operator, String authType) {
        StringBuffer sbf = new StringBuffer();
        sbf.append(operator);
        sbf.append("");
        sbf.append("");
        sbf.append("");
        sbf.append(config.getAppId());
        sbf.append("");
        sbf.append("");
        sbf.append("");
        sbf.append(SdkManager.getInstance().isDebugMode() ? 1 : 0);
        sbf.append("");
        sbf.append(authType);

        if (!TextUtils.isEmpty(config.getOpToken())) {
            sbf.append("");
            sbf.append(config.getOpToken());
        } else if (!SdkManager.getInstance().isUnicom()) {
            sbf.append("");
            sbf.append("NOTCUCC");
        }

        return sbf.toString();
    }

    protected void sendResultWithCode(String msg, String data) {
        JSONObject jsonObj;
        try {
            // Same parse-or-wrap fallback as sendErrorResult, but the result is dispatched as a
            // success.
            JSONObject tcont = new JSONObject(data);
            jsonObj = ErrorJsonBuilder.buildSuccess(msg, config, tcont);
        } catch (JSONException e) {
            jsonObj = ErrorJsonBuilder.buildSuccess(msg, config, ErrorJsonBuilder.fromMessage(data));
        }
        if (isCancelled()) {
            return;
        }

        ResultDispatcher.dispatch(config, jsonObj, true);
    }

    /**
     * Takes an already built JSONObject, so no parsing or fallback is needed.
     */
    protected void sendResultWithObject(String msg, JSONObject data, boolean isSuccess) {
        JSONObject jsonObj;
        if (isSuccess) {
            jsonObj = ErrorJsonBuilder.buildSuccess(msg, config, data);
        } else {
            jsonObj = ErrorJsonBuilder.buildFailure(msg, config, data);
        }
        if (isCancelled()) {
            return;
        }
        ResultDispatcher.dispatch(config, jsonObj, isSuccess);
    }

    protected String buildOperatorParams(String authType) {
        // Delegates to buildParams using the operator from this helper's config.
        return buildParams(config.getOperator(), authType);
    }

}
