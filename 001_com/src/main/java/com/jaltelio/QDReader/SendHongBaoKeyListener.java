/*
 * Handles key events on a dialog of SendHongBaoActivity. A back key pressed while the given
 * builder dialog is showing finishes the activity and consumes the event. Every other case returns
 * false, so the key is handled normally.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.SendHongBaoActivity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;

class SendHongBaoKeyListener
	implements android.content.DialogInterface.OnKeyListener
{

	final SendHongBaoActivity activity;
	final QDAlertDialogBuilder dialog;

	SendHongBaoKeyListener(SendHongBaoActivity sendhongbaoactivity, QDAlertDialogBuilder alertdialogbuilder)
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
	public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
	{
		boolean flag;
// Only the back-key case with a showing dialog leaves this labelled block through break. Every
// other path returns false from inside it, including a back key with a null or hidden dialog.
label0:
		{
			flag = false;
			// 4 is the back key
			if(i == 4)
			{
				if(dialog != null && dialog.isShowing())
				{
					break label0;
				}
				flag = false;
			}
			return flag;
		}
		activity.finish();
		return true;
	}
}
