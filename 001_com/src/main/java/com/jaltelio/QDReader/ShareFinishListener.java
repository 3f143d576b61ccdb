/*
 * Dialog button handler that finishes ShareActivity on a tap without dismissing the dialog. The
 * button index is ignored, so every button it is attached to has the same effect.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.ShareActivity;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ShareFinishListener
	implements android.content.DialogInterface.OnClickListener
{

	final ShareActivity activity;

	ShareFinishListener(ShareActivity shareactivity)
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
	public void onClick(DialogInterface dialoginterface, int i)
	{
		activity.finish();
	}
}
