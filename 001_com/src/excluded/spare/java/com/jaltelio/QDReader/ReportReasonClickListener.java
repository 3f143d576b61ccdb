/*
 * Handles the confirm button of the report reason list dialog. With a valid selection it sends a
 * report for the book list with that reason's id and name, tracks an event keyed by the reason,
 * and dismisses the dialog. Without one it only shows a toast, and the dialog stays open.
 */
package com.jaltelio.QDReader;

import android.content.DialogInterface;

import com.jaltelio.QDReader.components.entity.IdNamePair;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.dialog.ListDialogs;

import java.util.List;

class ReportReasonClickListener implements android.content.DialogInterface.OnClickListener
{

	final RecomBookListDetailActivity activity;
	final List reasons;

	ReportReasonClickListener(RecomBookListDetailActivity recombooklistdetailactivity, List list)
	{
		activity = recombooklistdetailactivity;
		reasons = list;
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
		// The passed button index is discarded and replaced by ListDialogs.getFirstSelection. Only
		// indices 0 to reasons.size() - 1 pass the check, so -1, or any value with an empty list,
		// leads to the toast.
		i = ListDialogs.getFirstSelection();
		if(i >= 0 && i <= reasons.size() - 1)
		{
			activity.reportPresenter.report(activity.bookList.getListId(), ((IdNamePair)reasons.get(i)).getId(), ((IdNamePair)reasons.get(i)).getName());
			String s = "";
			String s1 = ((IdNamePair)reasons.get(i)).getName();
			// The event key is chosen by matching the reason name against four string resources. A
			// name that matches none leaves s at its initial value, and the event is still tracked
			// with the list id.
			if(activity.getString(R.string.reportitem_seqing).equals(s1))
			{
				s = "qd_Q11";
			} else
			if(activity.getString(R.string.reportitem_lajiguanggao).equals(s1))
			{
				s = "qd_Q12";
			} else
			if(activity.getString(R.string.reportitem_eyiyingxiao).equals(s1))
			{
				s = "qd_Q13";
			} else
			if(activity.getString(R.string.reportitem_renshengongji).equals(s1))
			{
				s = "qd_Q14";
			}
			StatTracker.trackEvent(s, false, new EventParam(20161023, String.valueOf(activity.bookList.getListId())));
			if(dialoginterface != null)
			{
				dialoginterface.dismiss();
			}
		} else
		{
			activity.showToast(activity.getString(R.string.reporthongbaomsgtype_choose));
		}
	}
}
