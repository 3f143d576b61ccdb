/*
 * Keeps the custom-amount field and the order in step. Any text starting with "0" is cleared. Each
 * other edit parses the field as whole yuan, multiplies it by 100, and writes both figures to the
 * activity and its AlipayOrder.
 */
package com.jaltelio.QDReader.alipaysmart;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltelio.QDReader.R;

final class AmountTextWatcher implements TextWatcher
{
	final SmartAlipayActivity activity;

	AmountTextWatcher(SmartAlipayActivity alipaysmartactivity)
	{
		activity = alipaysmartactivity;
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
		// A single "0" is cleared too, so the field cannot begin with zero.
		if(editable.toString().startsWith("0"))
			editable.clear();
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
		// Reads the edit field directly rather than the charsequence argument.
		String str1 = SmartAlipayActivity.getOtherAmountEdit(activity).getText().toString();
		if(str1 == null || "".equals(str1))
			return;
		
		try
		{
			// Example: "5" gives temp 500, so the subject and order number start with "500" and
			// the money is "5". Text that cannot be parsed is caught and printed, leaving the
			// order unchanged.
			int temp = Integer.parseInt(str1) * 100;
			SmartAlipayActivity.updateAmounts(activity, temp+"", str1);
			SmartAlipayActivity.setAmount(activity, str1);
			String subject = temp + SmartAlipayActivity.resolveResString(activity, R.string.dian_one);
			SmartAlipayActivity.getOrderInfo(activity).setSubject(subject);
			SmartAlipayActivity.getOrderInfo(activity).setMoney(str1);
			SmartAlipayActivity.getOrderInfo(activity).setOrderNo(temp + SmartAlipayActivity.resolveResString(activity, R.string.qidianbi));
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
