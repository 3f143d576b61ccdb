/*
 * Makes the activity's send button clickable again, if the button exists, each time the dialog
 * this listener is attached to is dismissed.
 */
package com.jaltelio.QDReader;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class SendHongBaoDismissListener
	implements android.content.DialogInterface.OnDismissListener
{

	final SendHongBaoActivity activity;

	SendHongBaoDismissListener(SendHongBaoActivity sendhongbaoactivity)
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
	public void onDismiss(DialogInterface dialoginterface)
	{
		if(activity.sendButton != null)
		{
			activity.sendButton.setClickable(true);
		}
	}
}
