/*
 * Dialog button handler that finishes SendHongBaoActivity, then dismisses the dialog that was
 * clicked.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.SendHongBaoActivity;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class SendHongBaoCloseListener
	implements android.content.DialogInterface.OnClickListener
{

	final SendHongBaoActivity activity;

	SendHongBaoCloseListener(SendHongBaoActivity sendhongbaoactivity)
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
		// finish comes before dismiss, so the activity is already finishing when the dialog
		// closes; the button index is ignored.
		activity.finish();
		dialoginterface.dismiss();
	}
}
