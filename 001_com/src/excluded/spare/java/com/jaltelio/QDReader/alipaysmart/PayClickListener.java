/*
 * Handles the pay button. It ignores rapid repeat clicks and fills the order from the
 * custom-amount field when that field has text. It records the selected and custom amounts in
 * PaymentInfoStore, then either asks for an amount or submits the charge.
 */
package com.jaltelio.QDReader.alipaysmart;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.tool.PaymentInfoStore;
import com.jaltelio.QDReader.ui.BaseApplication;

final class PayClickListener implements View.OnClickListener
{
	final SmartAlipayActivity activity;

	PayClickListener(SmartAlipayActivity smartAlipayActivity)
	{
		activity = smartAlipayActivity;
	}

	@Override
	public final void onClick(View view)
	{
		if (BaseApplication.isFastClick()) {
			return;
		}
		String otherAmount = SmartAlipayActivity.getOtherAmountEdit(activity).getText().toString();//自定义的输入框的值
		String money = otherAmount;
		//如果自定义的输入框没有填写
		if (money.equals("")) {
			money = "0";
			if (SmartAlipayActivity.isCustomAmountSelected(activity)) {
				Toast.makeText(activity, "请填写金额", Toast.LENGTH_LONG).show();
				return;
			}
		}
		else
		{
			//设置支付 点数
			int temp = Integer.parseInt(money) * 100;
			SmartAlipayActivity.getOrderInfo(activity).setSubject(temp + SmartAlipayActivity.resolveResString(activity, R.string.dian_one));
			SmartAlipayActivity.getOrderInfo(activity).setMoney(money);
			SmartAlipayActivity.getOrderInfo(activity).setOrderNo(temp + SmartAlipayActivity.resolveResString(activity, R.string.qidianbi));
		}
		// Example: grid amount "20" with an empty field stores (20, 0). Both values must parse as
		// integers or this throws.
		PaymentInfoStore.getInstance().setAlipayInfo(Integer.parseInt(SmartAlipayActivity.getSelectedAmount(activity)), Integer.parseInt(money));
		// The check reads the order's money, not the local value. It stops a charge when nothing
		// was chosen.
		if(null!=SmartAlipayActivity.getOrderInfo(activity)&&SmartAlipayActivity.getOrderInfo(activity).getMoney().equals("0"))
		{
			Toast.makeText(activity, "请选择金额", Toast.LENGTH_LONG).show();
		}
		else
		{
			SmartAlipayActivity.submitCharge(activity);
		}
	}
}
