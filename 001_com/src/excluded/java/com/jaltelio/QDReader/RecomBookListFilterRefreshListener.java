package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Every i_ call reloads the filter activity's data through loadFilterData.
 */
class RecomBookListFilterRefreshListener
	implements android.support.v4.widget.bd
{

	final RecomBookListFilterActivity activity;

	RecomBookListFilterRefreshListener(RecomBookListFilterActivity recombooklistfilteractivity)
	{
		activity = recombooklistfilteractivity;
		if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		} else
		{
			return;
		}
	}

	@Override
	public void i_()
	{
		activity.loadFilterData();
	}
}
