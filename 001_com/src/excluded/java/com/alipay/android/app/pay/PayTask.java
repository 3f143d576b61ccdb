/*
 * Runs one payment off the main thread. pay() starts the AsyncTask with the order string.
 * doInBackground binds MspService, blocks on lock until the IAlixPay handle is set, sends the
 * order through it and unbinds. onPostExecute then turns the returned status into a success or
 * failure call on the listener. The alixPay field and lock are shared with the connection and
 * callback objects built in the constructor, each of which is handed this task.
 */
package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.android.app.MspService;

import common.ErrorLogger;
import core.MspSession;

/**
 * 钱包下单并支付的辅助类。
 */
public class PayTask extends AsyncTask<String, Void, PayResult> {

	/**
	 * 上下文
	 */
	Activity activity;

	/**
	 * 用于和支付服务进行交互
	 */
	IAlixPay alixPay = null;

	/**
	 * service connect callback
	 */
	private IAlixPayCallback callback;

	/**
	 * Passed to both bindService and unbindService in doInBackground, so the same object is used
	 * to bind and to unbind.
	 */
	private ServiceConnection serviceConnection;

	/**
	 * connect lock objects
	 */
	Object lock = new Object();

	/**
	 * 交易处理结果回调接口。
	 */
	private OnPayListener onPayListener;

	/**
	 * 创建PayTask对象。
	 * 
	 * @param activity
	 *            调用方Activity
	 * @param listener
	 *            下单&支付结果回调接口
	 */
	public PayTask(final Activity activity, OnPayListener listener) {
		// Both helpers receive this task; callback is registered with the service around each pay
		// call.
		this.callback = new PayCallback(this);
		this.serviceConnection = new PayServiceConnection(this);
		this.activity = activity;
		this.onPayListener = listener;
	}

	/**
	 * 请求下单并进行支付。
	 * 
	 * @param orderInfo
	 *            货物信息
	 */
	public void pay(String orderInfo) {
		// AsyncTask.execute runs doInBackground on a worker thread with orderInfo as params[0],
		// then onPostExecute on the main thread; an AsyncTask can be executed only once, so each
		// payment needs a new PayTask.
		execute(orderInfo);
	}

	@Override
	protected PayResult doInBackground(String... params) {
		PayResult result = null;
		String strRet = null;
		String orderInfo = params[0];

		Context context = this.activity.getApplicationContext();
		if (this.alixPay == null) {
			// Binding starts only when no handle is held yet; BIND_AUTO_CREATE starts the service
			// if it is not already running.
			context.bindService(new Intent(context, MspService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
		}

		try {
			synchronized (this.lock) {
				// 等待绑定服务结束
				if (this.alixPay == null) {
					// Blocks the worker thread until lock is notified; nothing in this class sets
					// alixPay or notifies lock.
					this.lock.wait();
				}
			}

			if (this.callback != null) {
				this.alixPay.registerCallback(this.callback);
			}

			// 将订单信息传递给钱包
			if (orderInfo.startsWith("http")) {
				// Any order string starting with http, https links included, goes to payWithURL;
				// all other strings go to pay as raw order data.
				strRet = this.alixPay.payWithURL(orderInfo);
			} else {
				strRet = this.alixPay.pay(orderInfo);
			}

			MspSession.release();
			if (this.callback != null) {
				this.alixPay.unregisterCallback(this.callback);
			}
		} catch (Exception e) {
			// A failure anywhere in the try block leaves strRet null, and a PayResult is still
			// built from it below.
			ErrorLogger.logError(e);
		} finally {
			// unbind
			context.unbindService(this.serviceConnection);
		}
		result = new PayResult(strRet);
		return result;
	}

	@Override
	protected void onPostExecute(PayResult result) {
		super.onPostExecute(result);

		if (this.onPayListener == null) {
			return;
		}

		// Only a resultStatus equal to 9000 counts as success; any other status goes to
		// onPayFailed unchanged, with 6001 substituted when result is null.
		if (result == null || !TextUtils.equals(result.resultStatus, "9000")) {
			this.onPayListener.onPayFailed(this.activity, 
											result == null ? "6001" : result.resultStatus,
											result.memo, result.resultData);
		} else {
			this.onPayListener.onPaySuccess(this.activity, result.resultStatus, result.memo, result.resultData);
		}
	}

}
