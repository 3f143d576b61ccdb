/*
 * Connects a swipe-to-refresh gesture on the book list filter screen to its filter loading; the
 * only state it holds is the activity it calls.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Every onRefresh call reloads the filter activity's data through loadFilters.
 */
class RecomBookListFilterRefreshListener
	implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
{

	final RecomBookListFilterActivity activity;

	RecomBookListFilterRefreshListener(RecomBookListFilterActivity recombooklistfilteractivity)
	{
		// The field is assigned before the DO_VERIFY_CLASSES check, so the early return in the
		// else branch never leaves it unset.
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
	public void onRefresh()
	{
		activity.loadFilters();
	}
}
