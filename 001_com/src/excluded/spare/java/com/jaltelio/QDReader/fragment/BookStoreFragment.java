/*
 * Shows the book store as a two-page pager of BookStoreSmartView instances, with the boy store at
 * index 0 and the girl store at index 1. SettingSiteTypeId is the shared state: it picks the
 * starting page, BookStorePageListener and BookStoreGenderListener rewrite it, and refreshStore
 * reads it to choose which store to load. Each store's last refresh time is read from settings
 * when the views are built and written back in onDestroy. The click and page listeners are created
 * in the constructor and reach back into this fragment's package-private fields.
 */
package com.jaltelio.QDReader.fragment;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.TitledPagerAdapter;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.view.BookStoreSmartView;
import com.jaltelio.QDReader.view.MoreMenuPopup;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.widget.QDImageView;

import java.util.ArrayList;

public class BookStoreFragment
  extends BaseFragment
{
  QDViewPager viewPager;
  BookStoreSmartView boyStoreView;
  BookStoreSmartView girlStoreView;
  private ArrayList<View> pageViews;
  TitledPagerAdapter pagerAdapter;
  private QDImageView searchButton;
  private QDImageView menuButton;
  /**
   * Shows the label of the selected gender; a click on it opens genderPopup through the click
   * listener.
   */
  Button tabButton;
  /**
   * Created on first use by showGenderMenu and reused afterwards.
   */
  MoreMenuPopup genderPopup;
  /**
   * Set in onCreate. The listeners and initViews all use it, so it must be set before the views
   * are built.
   */
  BaseActivity activity;
  View rootView;
  private Bundle savedState;
  ViewPager.OnPageChangeListener pageListener;
  View.OnClickListener clickListener;
  
  public BookStoreFragment()
  {
    // Dalvik class-verification workaround
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    // Created here, ahead of onCreateView, so initViews can attach them.
    this.pageListener = new BookStorePageListener(this);
    this.clickListener = new BookStoreClickListener(this);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.savedState = paramBundle;
    this.activity = ((BaseActivity)getActivity());
    this.activity.CmfuTracker("qd_P_CarefullyChosen", false);
    // With the default "0", the boy page event is logged. A stored value that is not a number
    // makes Integer.valueOf throw NumberFormatException.
    if (Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")).intValue() == 0) {
      this.activity.CmfuTracker("qd_P_CarefullyChosen_boy", false);
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.rootView = paramLayoutInflater.inflate(R.layout.bookstore_main, paramViewGroup, false);
    initViews();
    return this.rootView;
  }
  
  private void initViews()
  {
    this.viewPager = ((QDViewPager)this.rootView.findViewById(R.id.container_viewpager));
    this.viewPager.initPager();
    this.searchButton = ((QDImageView)this.rootView.findViewById(R.id.bookstore_search_btn));
    this.menuButton = ((QDImageView)this.rootView.findViewById(R.id.bookstore_menu_btn));
    this.tabButton = ((Button)this.rootView.findViewById(R.id.qdTabView));
    this.tabButton.setOnClickListener(this.clickListener);
    this.boyStoreView = new BookStoreSmartView(this.activity);
    this.boyStoreView.setIsLoadIntelligentRecommend(true);
    this.girlStoreView = new BookStoreSmartView(this.activity);
    this.girlStoreView.setIsLoadIntelligentRecommend(true);
    // A stored time of 0 means no earlier refresh, so the current time is used; otherwise the
    // saved time is restored. For example, on first use the default "0" is read and the view is
    // stamped with now.
    if (Long.valueOf(QDConfig.getInstance().GetSetting("SettingBookStoreRefreshTimeBoy", "0")).longValue() == 0L) {
      this.boyStoreView.setTheLastSystemTime(System.currentTimeMillis());
    } else {
      this.boyStoreView.setTheLastSystemTime(Long.valueOf(QDConfig.getInstance().GetSetting("SettingBookStoreRefreshTimeBoy", "0")).longValue());
    }
    if (Long.valueOf(QDConfig.getInstance().GetSetting("SettingBookStoreRefreshTimeGirl", "0")).longValue() == 0L) {
      this.girlStoreView.setTheLastSystemTime(System.currentTimeMillis());
    } else {
      this.girlStoreView.setTheLastSystemTime(Long.valueOf(QDConfig.getInstance().GetSetting("SettingBookStoreRefreshTimeGirl", "0")).longValue());
    }
    // This runs before the adapter is set. refreshStore's setCurrentItem has no effect on a pager
    // without an adapter, which is why the stored index is applied again below.
    reloadData();
    this.pageViews = new ArrayList();
    this.pageViews.add(this.boyStoreView);
    this.pageViews.add(this.girlStoreView);
    this.pagerAdapter = new TitledPagerAdapter(this.pageViews);
    this.viewPager.setAdapter(this.pagerAdapter);
    // The listener is attached before setCurrentItem, so restoring page 1 fires
    // BookStorePageListener, which stores the index again and reloads.
    this.viewPager.setOnPageChangeListener(this.pageListener);
    this.viewPager.setCurrentItem(Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")).intValue());
    this.searchButton.setOnClickListener(this.clickListener);
    this.menuButton.setOnClickListener(this.clickListener);
  }
  
  /**
   * Rebuilds both menu items on every call, clearing any earlier ones so they do not pile up on a
   * reused popup. The order gives the indices 0 and 1 that BookStoreGenderListener maps to the two
   * stores.
   */
  final void showGenderMenu()
  {
    if (this.genderPopup == null) {
      this.genderPopup = new MoreMenuPopup(this.activity);
    } else {
      this.genderPopup.clearItems();
    }
    this.genderPopup.addItem(this.activity.getString(R.string.nansheng));
    this.genderPopup.addItem(this.activity.getString(R.string.nvsheng));
    this.genderPopup.setOnItemSelectedListener(new BookStoreGenderListener(this));
  }
  
  /**
   * Loads the store selected by SettingSiteTypeId, treating any value other than 0 as the girl
   * store. paramBoolean1 stamps the current time and is passed on to loadData; paramBoolean2
   * scrolls back to the top. For example, refreshStore(true, false) with the setting at 1 moves to
   * page 1, stamps now into the girl view and builds its URL from that time.
   */
  public void refreshStore(boolean paramBoolean1, boolean paramBoolean2)
  {
    if (Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")).intValue() == 0)
    {
      this.tabButton.setText(this.activity.getString(R.string.nansheng));
      this.viewPager.setCurrentItem(0);
      this.boyStoreView.reset();
      if (paramBoolean1) {
        this.boyStoreView.setTheLastSystemTime(System.currentTimeMillis());
      }
      // The URL is built from the last refresh time, so any new stamp must be set before this
      // call.
      this.boyStoreView.setDataUrl(Urls.getBookStoreUrl("0", this.boyStoreView.getTheLastSystemTime()), "qd_P_CarefullyChosen");
      this.boyStoreView.loadData(paramBoolean1);
      if (paramBoolean2) {
        this.boyStoreView.scrollToPosition(0);
      }
    }
    else
    {
      this.viewPager.setCurrentItem(1);
      this.tabButton.setText(this.activity.getString(R.string.nvsheng));
      if (paramBoolean1) {
        this.girlStoreView.setTheLastSystemTime(System.currentTimeMillis());
      }
      this.girlStoreView.setDataUrl(Urls.getBookStoreUrl("1", this.girlStoreView.getTheLastSystemTime()), "qd_P_CarefullyChosen");
      this.girlStoreView.reset();
      this.girlStoreView.loadData(paramBoolean1);
      if (paramBoolean2) {
        this.girlStoreView.scrollToPosition(0);
      }
    }
  }
  
  public void reloadData()
  {
    // Reloads without a new time stamp and without scrolling, as BookStorePageListener uses after
    // a page change.
    refreshStore(false, false);
  }
  
  public void pauseStores()
  {
    // The null checks let pause and resume run safely before initViews has created the stores.
    if (this.boyStoreView != null) {
      this.boyStoreView.pause();
    }
    if (this.girlStoreView != null) {
      this.girlStoreView.pause();
    }
  }
  
  public void resumeStores()
  {
    if (this.boyStoreView != null) {
      this.boyStoreView.resume();
    }
    if (this.girlStoreView != null) {
      this.girlStoreView.resume();
    }
  }
  
  @Override
  public void onDestroy()
  {
    QDLog.e("精选页退出!");
    // Saves the refresh times for the next initViews. These calls are not null-checked, so they
    // require that the store views were built.
    QDConfig.getInstance().SetSetting("SettingBookStoreRefreshTimeBoy", String.valueOf(this.boyStoreView.getTheLastSystemTime()));
    QDConfig.getInstance().SetSetting("SettingBookStoreRefreshTimeGirl", String.valueOf(this.girlStoreView.getTheLastSystemTime()));
    super.onDestroy();
  }
}
