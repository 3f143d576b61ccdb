/*
 * Confirms sending a hongbao from SendHongBaoActivity. The builder dialog is always dismissed
 * first. A parameter error or empty params from the presenter shows the same error toast and
 * stops. Otherwise it picks the message text, shows a loading dialog and asks the presenter to
 * send it.
 */
package com.jaltelio.QDReader;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.view.dialog.ChargeLoadingDialog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;

class SendHongBaoConfirmListener
	implements android.content.DialogInterface.OnClickListener
{

	final SendHongBaoActivity activity;
	final QDAlertDialogBuilder dialog;

	SendHongBaoConfirmListener(SendHongBaoActivity sendhongbaoactivity, QDAlertDialogBuilder alertdialogbuilder)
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
		dialog.dismiss();
		if(activity.presenter.hasParamError())
		{
			QDToast.Show(activity, activity.getString(R.string.hongbaocanshucuowu), false, DensityUtil.getToastOffset(activity));
		} else
		if(TextUtils.isEmpty(activity.presenter.getHongBaoParams()))
		{
			QDToast.Show(activity, activity.getString(R.string.hongbaocanshucuowu), false, DensityUtil.getToastOffset(activity));
		} else
		{
			String s;
			// Typed text takes priority, and the input's hint is used when the field is empty.
			// Only when both are empty does the user get the prompt toast, and nothing is sent.
			if(!TextUtils.isEmpty(activity.inputView.getText()))
			{
				s = activity.inputView.getText().toString();
			} else
			if(!TextUtils.isEmpty(activity.inputView.getHint()))
			{
				s = activity.inputView.getHint().toString();
			} else
			{
				QDToast.Show(activity, activity.getString(R.string.qingshurujiyu), 0, DensityUtil.getToastOffset(activity));
				return;
			}
			// The new loading dialog is stored in the activity's loadingDialog field, replacing
			// any earlier one held there, before the send starts.
			activity.loadingDialog = new ChargeLoadingDialog(activity);
			activity.loadingDialog.showLoading(activity.getString(R.string.hongbaofasongzhong));
			activity.presenter.sendHongBao(s);
		}
	}
}
