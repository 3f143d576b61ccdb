/*
 * Clears the count and amount inputs, passes their now-empty values to the presenter through
 * updateHongBaoInfo, then dismisses the clicked dialog.
 */
package com.jaltelio.QDReader;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class SendHongBaoSendListener
	implements android.content.DialogInterface.OnClickListener
{

	final SendHongBaoActivity activity;

	SendHongBaoSendListener(SendHongBaoActivity sendhongbaoactivity)
	{
		activity = sendhongbaoactivity;
		if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		} else
		{
			return;
		}
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		activity.countInput.setText("");
		activity.amountInput.setText("");
		// The fields are read back after being set to "", so the presenter receives empty strings;
		// only the count value is trimmed.
		activity.presenter.updateHongBaoInfo(activity.countInput.getText().toString().trim(), activity.amountInput.getText().toString());
		dialoginterface.dismiss();
	}
}
