/*
 * Turns payment-result broadcasts into an integer code and passes it to the listener given at
 * construction. For the WeChat and QQ Wallet actions, a code of 0 also records a success event
 * that carries the stored amount times 100. Alipay only reports its code, and any other action
 * reports -1.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.components.statistics.ActionTracker;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.core.util.StringUtil2;

public class ChargeReceiver extends BroadcastReceiver
{
	/**
	 * Receives every result from onReceive, including -1 for actions it does not recognise.
	 */
	private ChargeResultListener listener;
	
	public ChargeReceiver(ChargeResultListener listener)
	{
		this.listener = listener;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stays -1 when the action matches none of the three payment actions, so the listener is
		// still called.
		int payResult = -1;
		if (intent.getAction().equals("android.intent.action.WEIXIN_PAY")) {
			payResult = parseResult(intent);
			if (payResult == 0) {
				// The stored amount is scaled by 100; e.g. 6.0 becomes 600.0, which is sent as the
				// string "600.0".
				double amount = ChargeInfoSetManager.getIntence().getWeixinAmount() * 100;
				EventParam eventParam = new EventParam(20161036, String.valueOf(amount));
				// The key puts the channel's display string between a fixed prefix and suffix,
				// then normalises it through toActionKey.
				String absoluteAction = StringUtil2.toActionKey("qd_H_" + context.getString(R.string.charge_weixin) + "_Success");
				ActionTracker.trackActionWithParam(absoluteAction, false, eventParam);
			}
		} else if (intent.getAction().equals("android.intent.action.QQWALLET_PAY")) {
			payResult = parseResult(intent);
			if (payResult == 0) {
				double amount = ChargeInfoSetManager.getIntence().getQQWalletAmount() * 100;
				EventParam eventParam = new EventParam(20161036, String.valueOf(amount));
				String absoluteAction = StringUtil2.toActionKey("qd_H_" + context.getString(R.string.charge_qqwallet) + "_Success");
				ActionTracker.trackActionWithParam(absoluteAction, false, eventParam);

			}
		} else if (intent.getAction().equals("android.intent.action.ALIPAY")) {
			payResult = parseResult(intent);
		}
		listener.onChargeResult(payResult);
	}
	
	private int parseResult(Intent intent)
	{
		int result = -1;
		Bundle bunder = intent.getExtras();
		String resultStr = "-1";
		if (bunder != null) {
			resultStr = bunder.getString("data_result");
		}
		// With no extras, the default "-1" parses to -1. A missing or non-numeric "data_result"
		// makes parseInt throw, which is caught and leaves the result at -1.
		try {
			result = Integer.parseInt(resultStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
