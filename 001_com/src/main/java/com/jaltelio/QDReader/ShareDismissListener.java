/*
 * Finishes ShareActivity each time the dialog this listener is attached to is dismissed, so
 * closing that dialog also closes the screen.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.ShareActivity;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ShareDismissListener
	implements android.content.DialogInterface.OnDismissListener
{

	final ShareActivity activity;

	ShareDismissListener(ShareActivity shareactivity)
	{
		activity = shareactivity;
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
		activity.finish();
	}
}
