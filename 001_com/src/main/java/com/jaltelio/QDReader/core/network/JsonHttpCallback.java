/*
 * Turns QDHttpCallback results into JSON handlers. A successful response with a JSON body goes to
 * onJsonSuccess, and every other outcome goes to onFailure with a resolved error message. After
 * onLogin has run with shouldRetryOnLogin returning true, a 401 response is dropped on both paths.
 * Subclasses implement the two abstract methods and may override the empty-response and non-JSON
 * hooks.
 */
package com.jaltelio.QDReader.core.network;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import org.json.JSONObject;

public abstract class JsonHttpCallback extends QDHttpCallback {
	private boolean loginRetried;

	public JsonHttpCallback() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		loginRetried = false;
	}

	@Override
	public void onSuccess(QDHttpResp resp) {
		super.onSuccess(resp);

		// A null response, or one not flagged as successful, goes to onEmptyResponse and never to
		// onError, even though it arrived through onSuccess.
		if (resp == null || !resp.isSuccess()) {
			onEmptyResponse();
		} else if (resp.getStatusCode() == 401 && loginRetried) {
			// already handled on login
		} else {
			JSONObject json = resp.getJson();
			if (json == null) {
				onResponseWithoutJson(resp);
			} else {
				onJsonSuccess(json, resp.getErrorMessage(), resp.getResultCode());
			}
		}
	}

	@Override
	public void onError(QDHttpResp resp) {
		super.onError(resp);

		// A null response still reaches onFailure with a null resp, so subclass implementations
		// must accept resp == null.
		if (resp == null) {
			QDLog.d("QDHttpCallbackForJson", "onError - resp is null");
			onFailure(null, ErrorCode.getResultMessage(-10006));
		} else if (resp.getStatusCode() == 401 && loginRetried) {
			QDLog.d("QDHttpCallbackForJson", "onError - not login and already handled");
		} else {
			QDLog.d("QDHttpCallbackForJson", "onError - call for son's method");
			onFailure(resp, resp.getErrorMessage());
		}
		
	}
	
	protected void onEmptyResponse() {
		onFailure(null, ErrorCode.getResultMessage(-10020));
	}
	
	protected void onResponseWithoutJson(QDHttpResp resp) {
		onFailure(resp, ErrorCode.getResultMessage(-10021));
	}

	/**
	 * Returning true silences later 401 responses on this callback; the default keeps them
	 * reported through onFailure.
	 */
	protected boolean shouldRetryOnLogin() { return false; }

	@Override public void onLogin() {
		super.onLogin();
		// The flag is set only here and in the constructor, so once it is true it stays true until
		// the next onLogin.
		loginRetried = shouldRetryOnLogin();
	}

	public abstract void onJsonSuccess(JSONObject json, String message, int code);
	public abstract void onFailure(QDHttpResp resp, String errMsg);
}
