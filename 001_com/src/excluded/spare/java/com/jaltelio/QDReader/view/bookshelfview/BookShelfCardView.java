/*
 * Builds a paged card with two pages, a daily-reading view and a check-in view, and passes
 * lifecycle calls on to them. Each constructor builds the pager and then refreshes both pages
 * without forcing a daily-reading update. startAnimation reveals the card by sliding the pager
 * from 88dp above into place over 500 ms. Before that it jumps to the first page when the user is
 * not checked in or not logged in.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.adapter.ChapterCommentPagerAdapter;
import com.jaltelio.QDReader.components.api.ApiSession;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;

import java.util.ArrayList;

public class BookShelfCardView extends RelativeLayout
{
	private CheckInView checkInView;
	private ChapterCommentPagerAdapter pagerAdapter;
	QDViewPager pager;
	private DailyReadingView dailyReadingView;
	private ArrayList<View> pages;
	private ValueAnimator slideAnimator;

	public BookShelfCardView(Context paramContext)
	{
		super(paramContext);
		initViews(paramContext);
		refreshData(false);
		if (Boolean.FALSE.booleanValue())
			System.out.println(Predicate.class);
	}

	public BookShelfCardView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		initViews(paramContext);
		refreshData(false);
		if (Boolean.FALSE.booleanValue())
			System.out.println(Predicate.class);
	}

	public BookShelfCardView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
		initViews(paramContext);
		refreshData(false);
		if (Boolean.FALSE.booleanValue())
			System.out.println(Predicate.class);
	}

	/**
	 * Page order fixes the indexes: 0 is daily reading and 1 is check-in. startAnimation relies on
	 * this when it calls setCurrentItem(0).
	 */
	private void initViews(Context paramContext)
	{
		this.dailyReadingView = new DailyReadingView(paramContext);
		this.checkInView = new CheckInView(paramContext);
		this.pager = new QDViewPager(paramContext);
		this.pager.setPageMargin(DensityUtil.dip2px(paramContext, 8.0F));
		// Clearing an existing list keeps the pages from being added twice if this method runs
		// again.
		if (this.pages == null)
			this.pages = new ArrayList();
		else
			this.pages.clear();
		this.pages.add(this.dailyReadingView);
		this.pages.add(this.checkInView);
		this.pagerAdapter = new ChapterCommentPagerAdapter(this.pages);
		this.pagerAdapter.setPageWidthRatio(0.91F);
		this.pager.setAdapter(this.pagerAdapter);
		this.pager.setPageChangeListener(new PageChangeListener(this));
		addView(this.pager);
	}

	/**
	 * paramBoolean reaches only the daily-reading page; the check-in page refreshes the same way
	 * either way.
	 */
	public void refreshData(boolean paramBoolean)
	{
		QDLog.d("BookShelfCardView", "refresh Data.     updateDailyReading = " + paramBoolean);
		if (this.dailyReadingView != null)
			this.dailyReadingView.refresh(paramBoolean);
		if (this.checkInView != null)
			this.checkInView.refresh();
	}

	public void onResume()
	{
		QDLog.d("BookShelfCardView", "onResume");
		refreshData(false);
	}

	public void onPause()
	{
		// On pause the daily-reading page gets update rather than refresh, while check-in
		// refreshes as it does on resume.
		if (this.dailyReadingView != null)
			this.dailyReadingView.update();
		if (this.checkInView != null)
			this.checkInView.refresh();
	}

	public void onStop()
	{
		if (this.dailyReadingView != null)
			this.dailyReadingView.stop();
	}

	public void startAnimation()
	{
		QDLog.d("BookShelfCardView", "start animation.");
		// The pager becomes INVISIBLE (4) and the card VISIBLE (0) before the slide, and the
		// daily-reading update is forced.
		this.pager.setVisibility(4);
		setVisibility(0);
		refreshData(true);
		if (this.pager != null)
		{
			if ((!ApiSession.getInstance().isCheckedIn()) || (!QDUserManager.getInstance().isLoggedIn()))
				this.pager.setCurrentItem(0);
			// The animator is built once, running translationY from -88dp to 0, and is reused. A
			// call made while it runs does not restart it.
			if (this.slideAnimator == null)
			{
				this.slideAnimator = ObjectAnimator.ofFloat(this.pager, "translationY", new float[] { -DensityUtil.dip2px(getContext(), 88.0F), 0.0F });
				this.slideAnimator.addUpdateListener(new CardAnimUpdateListener(this));
				this.slideAnimator.addListener(new CardAnimListener(this));
			}
			if (!this.slideAnimator.isRunning())
			{
				this.slideAnimator.setDuration(500L);
				this.slideAnimator.start();
			}
		}
	}
}
