/*
 * Dialog button handler that opens its stored url through UrlRouter with the activity. Unlike
 * SendHongBaoOpenUrlDismissListener, it does not dismiss the clicked dialog itself.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.SendHongBaoActivity;

import android.content.DialogInterface;
import android.net.Uri;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.other.UrlRouter;

class SendHongBaoOpenUrlListener
	implements android.content.DialogInterface.OnClickListener
{

	final SendHongBaoActivity activity;
	final String url;

	SendHongBaoOpenUrlListener(SendHongBaoActivity sendhongbaoactivity, String s)
	{
		activity = sendhongbaoactivity;
		url = s;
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
		// The url is parsed on each click rather than at construction, so every tap routes the
		// same stored string again.
		UrlRouter.openUri(activity, Uri.parse(url));
	}
}
