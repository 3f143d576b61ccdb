/*
 * Shows the bookshelf as a two-page pager, with a BookShelfView at page 0, a RecomBookListView at
 * page 1 and a QDTabView above that mirrors the selection. screenIndex is the shared state for the
 * current page. Tab clicks, BookShelfPageListener and loadData all update it, and the top buttons,
 * the check layout, refreshData and onResume send their work to the view it selects.
 * BookShelfPagerAdapter reads pageViews, so the list is filled before the adapter is set on the
 * pager.
 */
package com.jaltelio.QDReader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.OnChangeListener;
import com.jaltelio.QDReader.QDSearchActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.ui.widget.QDTabView;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.view.RecomBookListView;
import com.jaltelio.QDReader.ui.widget.QDTabView.TabViewClickListener;
import com.jaltelio.QDReader.view.bookshelfview.BookShelfView;
import com.jaltelio.QDReader.widget.QDImageView;

import java.util.ArrayList;

public class BookShelfFragment
  extends BaseFragment
  implements View.OnClickListener, TabViewClickListener
{
  /**
   * Set in onCreate; setupPager needs it to construct both page views, so views must not be built
   * before it is set.
   */
  private BaseActivity activity;
  private QDTabView tabView;
  private View checkLayout;
  private BookShelfView bookShelfView;
  private RecomBookListView shelfListView;
  private QDViewPager viewPager;
  /**
   * Package-private because BookShelfPagerAdapter reads it. Index 0 is the shelf view and index 1
   * the book list, matching the values of screenIndex.
   */
  ArrayList<View> pageViews;
  private BookShelfPagerAdapter pagerAdapter;
  private QDImageView moreButton;
  private QDImageView searchButton;
  private View rootView;
  /**
   * 0 means the shelf page and 1 the book list. BookShelfPageListener writes it directly, in
   * addition to loadData and onTabViewClick.
   */
  int screenIndex = 0;
  
  public BookShelfFragment()
  {
    // Dalvik class-verification workaround
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    // Created in the constructor so the list exists before any adapter reads it. setupPager clears
    // and refills this same list instead of replacing it, so the adapter keeps seeing the current
    // pages.
    this.pageViews = new ArrayList();
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.activity = ((BaseActivity)getActivity());
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    QDLog.d("The method of onCreateView which is in BookShelfFragmentNew");
    this.rootView = paramLayoutInflater.inflate(R.layout.bookshelf_new, paramViewGroup, false);
    initViews();
    return this.rootView;
  }
  
  private void initViews()
  {
    this.viewPager = ((QDViewPager)this.rootView.findViewById(R.id.mViewPager));
    this.moreButton = ((QDImageView)this.rootView.findViewById(R.id.mTopMoreBtn));
    this.searchButton = ((QDImageView)this.rootView.findViewById(R.id.mTopSearchBtn));
    this.checkLayout = this.rootView.findViewById(R.id.bookshelf_check_layout);
    this.tabView = ((QDTabView)this.rootView.findViewById(R.id.ViewqTab));
    // Tab order must match pageViews order, because tab indices and page indices are used
    // interchangeably throughout.
    this.tabView.setTabText(new String[] { getString(R.string.zuopin), getString(R.string.shudan) });
    this.tabView.setTabTextSize(R.dimen.textsize_16);
    this.tabView.setSelectedColor(getResources().getColor(R.color.translucent_bg));
    this.tabView.setUnSelectedColor(getResources().getColor(R.color.translucent_bg));
    this.tabView.setSelectedTextColor(getResources().getColor(R.color.white));
    this.tabView.setUnselectedTextColor(getResources().getColor(R.color.tabview_red_percent_10));
    this.tabView.setTabBackground(getResources().getDrawable(R.drawable.tabview_bottom_line_selector));
    this.tabView.setHorizontalPadding(R.dimen.length_15);
    this.tabView.setOnTabViewClickListener(this);
    // setupPager calls loadData, which reaches selectPage. viewPager and tabView are already
    // assigned at this point, so selectPage does not re-enter initViews.
    setupPager();
    this.moreButton.setOnClickListener(this);
    this.searchButton.setOnClickListener(this);
    this.checkLayout.setOnClickListener(this);
  }
  
  private void setupPager()
  {
    this.pageViews.clear();
    this.bookShelfView = new BookShelfView(this.activity, this);
    this.pageViews.add(this.bookShelfView);
    this.shelfListView = new RecomBookListView(this.activity);
    this.pageViews.add(this.shelfListView);
    // The adapter is created only once and then reused across rebuilds. It reads the fragment's
    // list on each call, so it picks up the rebuilt pages.
    if (this.pagerAdapter == null) {
      this.pagerAdapter = new BookShelfPagerAdapter(this);
    }
    this.viewPager.setAdapter(this.pagerAdapter);
    // This shows the saved page before the page listener is attached, so the initial selection
    // does not go through BookShelfPageListener.
    loadData(this.screenIndex, 0);
    this.viewPager.addOnPageChangeListener(new BookShelfPageListener(this));
  }
  
  /**
   * Switches to page paramInt1 and loads its content; paramInt2 is passed to the shelf view as its
   * refresh source. setupPager calls this with source 0 and BookShelfPageListener with source 1.
   */
  public void loadData(int paramInt1, int paramInt2)
  {
    QDLog.d("BookShelfFragmentNew loadData mScreenIndex:" + this.screenIndex);
    this.screenIndex = paramInt1;
    selectPage(this.screenIndex);
    if (this.screenIndex == 1) {
      // 8 is View.GONE. This only hides the check layout on the book list page; showing it again
      // is left to setCheckLayoutVisibility.
      this.checkLayout.setVisibility(8);
    }
    if (this.screenIndex == 0)
    {
      if (this.bookShelfView != null) {
        this.bookShelfView.updateRefreshSource(paramInt2);
      }
    }
    else if (this.shelfListView != null)
    {
      this.shelfListView.loadRecomBookList(true, false);
    }
  }
  
  private void selectPage(int paramInt)
  {
    // If loadData runs before the views exist, this rebuilds them, inflating a root without a
    // parent when none exists yet. initViews then calls loadData again through setupPager, and
    // that nested call finds the views set and does not recurse further.
    if ((this.viewPager == null) || (this.tabView == null))
    {
      if (this.rootView == null) {
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.bookshelf_new, null, false);
      }
      initViews();
    }
    this.viewPager.setCurrentItem(paramInt);
    this.tabView.setSelectedTab(paramInt);
    trackPage(paramInt);
  }
  
  private void trackPage(int paramInt)
  {
    // Only page 1 logs an event; page 0 and any other index log nothing.
    switch (paramInt)
    {
    case 1: 
      StatTracker.trackEvent("qd_P_ShelfList", false);
      break;
    default: 
      break;
    }
  }
  
  public void setCheckInCallback(OnChangeListener paramMainGroupStateListener)
  {
    if (this.bookShelfView != null) {
      this.bookShelfView.setCheckInCallBack(paramMainGroupStateListener);
    }
  }
  
  @Override
  public void onClick(View paramView)
  {
    int i = paramView.getId();
    if (i == R.id.mTopMoreBtn)
    {
      // Sends the more menu to whichever page is shown. On the book list the event is logged even
      // when that view is null.
      if (this.screenIndex == 0)
      {
        if (this.bookShelfView != null) {
          this.bookShelfView.showPopupMenu(this.moreButton);
        }
      }
      else
      {
        StatTracker.trackEvent("qd_A71", false);
        if (this.shelfListView != null) {
          this.shelfListView.showPopupMenu(this.moreButton);
        }
      }
    }
    else if (i == R.id.mTopSearchBtn)
    {
      Intent localIntent = new Intent(this.activity, QDSearchActivity.class);
      this.activity.startActivity(localIntent);
      this.activity.CmfuTracker(this.activity.getString(R.string.qd_A05), false);
    }
    else if ((i == R.id.bookshelf_check_layout) && (this.screenIndex == 0) && (this.bookShelfView != null))
    {
      this.bookShelfView.openLoginPage();
    }
  }
  
  @Override
  public void onTabViewClick(View paramView, int paramInt)
  {
    // A tab click only moves the pager and logs the page. If the page actually changes,
    // BookShelfPageListener then runs loadData for it.
    this.screenIndex = paramInt;
    this.viewPager.setCurrentItem(this.screenIndex);
    trackPage(this.screenIndex);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (this.bookShelfView != null) {
      this.bookShelfView.release();
    }
  }
  
  public void setEditMode(boolean paramBoolean, int paramInt)
  {
    if (this.bookShelfView != null) {
      this.bookShelfView.refreshAfterSync(paramBoolean, paramInt);
    }
  }
  
  public void refreshData(int paramInt)
  {
    if ((this.screenIndex == 0) && (this.bookShelfView != null)) {
      this.bookShelfView.setScrollPosition(paramInt);
    }
    // The loop body returns at once, so this acts as a single check. It returns unless the book
    // list page is shown and its view exists, in which case the position goes to the list view.
    while ((this.screenIndex != 1) || (this.shelfListView == null)) {
      return;
    }
    this.shelfListView.setScrollPosition(paramInt);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    if (this.bookShelfView != null) {
      this.bookShelfView.registerDownloadCallback();
    }
    // The book list reloads on each resume, but only while it is the page being shown.
    if ((this.screenIndex == 1) && (this.shelfListView != null)) {
      this.shelfListView.loadRecomBookList(true, false);
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    if (this.bookShelfView != null) {
      this.bookShelfView.onPause();
    }
  }
  
  public void setCheckLayoutVisibility(int paramInt)
  {
    if (this.checkLayout != null) {
      // the check layout stays hidden on the book list page
      this.checkLayout.setVisibility(this.screenIndex == 1 ? 8 : paramInt);
    }
  }
  
  public int getCheckLayoutVisibility()
  {
    // checkLayout is only set by initViews, so calling this earlier throws NullPointerException.
    return this.checkLayout.getVisibility();
  }
  
  public View getCheckLayout()
  {
    return this.checkLayout;
  }
  
  public int getScreenIndex()
  {
    return this.screenIndex;
  }
}
