/*
 * Dialog button handler that dismisses the given builder dialog, then stores "0" for both the
 * "SettingHongbaoNum" and "SettingHongbaoTotal" settings in QDConfig.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.SendHongBaoActivity;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;

class SendHongBaoResetListener
	implements android.content.DialogInterface.OnClickListener
{

	final SendHongBaoActivity activity;
	final QDAlertDialogBuilder dialog;

	SendHongBaoResetListener(SendHongBaoActivity sendhongbaoactivity, QDAlertDialogBuilder alertdialogbuilder)
	{
		activity = sendhongbaoactivity;
		dialog = alertdialogbuilder;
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
		// The dialog dismissed is the builder passed in at construction; the DialogInterface
		// argument and the button index are not used.
		dialog.dismiss();
		QDConfig.getInstance().SetSetting("SettingHongbaoNum", "0");
		QDConfig.getInstance().SetSetting("SettingHongbaoTotal", "0");
	}
}
