/*
 * Closes the recommended book list more-data screen: any tap on the view this listener is attached
 * to finishes the activity.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.RecomBookListMoreDataActivity;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RecomBookListMoreDataCloseListener
	implements android.view.View.OnClickListener
{

	final RecomBookListMoreDataActivity activity;

	RecomBookListMoreDataCloseListener(RecomBookListMoreDataActivity recombooklistmoredataactivity)
	{
		// When DO_VERIFY_CLASSES is set, the constructor prints the AntiLazyLoad class object to
		// standard output; otherwise it returns, with the field already assigned.
		activity = recombooklistmoredataactivity;
		if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		} else
		{
			return;
		}
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
