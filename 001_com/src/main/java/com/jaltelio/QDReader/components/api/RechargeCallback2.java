/*
 * Adapts QDHttp responses for a recharge request to a RechargeCallback. A delivered response goes,
 * together with the stored Context, to RechargeResultHandler.handle, which decides the outcome. A
 * transport failure becomes the response code plus its ErrorCode.getResultMessage text, passed to
 * listener.onError.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.components.recharge.handler.RechargeResultHandler;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

final class RechargeCallback2 extends QDHttpCallback
{
	final com.jaltelio.QDReader.component.recharge.RechargeCallback listener;
	final Context context;

	RechargeCallback2(com.jaltelio.QDReader.component.recharge.RechargeCallback rechargecallback, Context context1)
	{
		listener = rechargecallback;
		context = context1;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
			System.out.print(AntiLazyLoad.class);
	}

	@Override
	public void onSuccess(QDHttpResp qdhttpresp)
	{
		// The superclass handler runs first, then the result is dispatched.
		super.onSuccess(qdhttpresp);
		RechargeResultHandler.handle(listener, context, qdhttpresp);
	}

	@Override
	public void onError(QDHttpResp qdhttpresp)
	{
		super.onError(qdhttpresp);
		int i = qdhttpresp.getCode();
		// The code is passed on unchanged; only its message is looked up locally rather than read
		// from the response.
		String s = ErrorCode.getResultMessage(i);
		listener.onError(i, s);
	}
}
