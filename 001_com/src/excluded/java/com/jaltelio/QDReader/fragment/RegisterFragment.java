/*
 * Hosts a two-page registration pager inside RegisterActivity. onCreate keeps the hosting
 * activity, and onCreateView inflates the layout, builds the pages and shows page 0. initPages
 * therefore relies on both the activity and the pager being set already. The page list is shared
 * with RegisterPageListener, which refreshes whichever page is selected, and refreshMobileView
 * refreshes the first page on request.
 */
package com.jaltelio.QDReader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.RegisterActivity;
import com.jaltelio.QDReader.adapter.TitledPagerAdapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.DiscardConfirmCallback;
import com.jaltelio.QDReader.view.InputTextWatcher;
import com.jaltelio.QDReader.widget.QDNoScrollViewPager;

import java.util.ArrayList;

public class RegisterFragment
  extends BaseFragment
{
  private InputTextWatcher mobileView;
  private DiscardConfirmCallback emailView;
  private TitledPagerAdapter pagerAdapter;
  /**
   * Package-private so RegisterPageListener can fetch the selected page. Index 0 holds the
   * InputTextWatcher and index 1 the DiscardConfirmCallback.
   */
  ArrayList<View> pageViews;
  RegisterActivity registerActivity;
  QDNoScrollViewPager viewPager;
  View rootView;
  
  public RegisterFragment()
  {
    // Dalvik class-verification workaround
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The cast requires the host to be a RegisterActivity; any other host throws
    // ClassCastException here.
    this.registerActivity = ((RegisterActivity)getActivity());
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.rootView = paramLayoutInflater.inflate(R.layout.register_mobile_activity, paramViewGroup, false);
    this.viewPager = ((QDNoScrollViewPager)this.rootView.findViewById(R.id.mViewPager));
    initPages();
    setPage(0);
    return this.rootView;
  }
  
  private void initPages()
  {
    // The order in which pages are added fixes their indices, and RegisterPageListener casts the
    // selected page by index.
    this.pageViews = new ArrayList();
    this.mobileView = new InputTextWatcher(this.registerActivity);
    this.mobileView.refresh();
    this.pageViews.add(this.mobileView);
    this.emailView = new DiscardConfirmCallback(this.registerActivity);
    this.pageViews.add(this.emailView);
    this.pagerAdapter = new TitledPagerAdapter(this.pageViews);
    this.viewPager.setAdapter(this.pagerAdapter);
    // The listener is attached only after the adapter and page list exist, since it reads
    // pageViews by index.
    this.viewPager.setOnPageChangeListener(new RegisterPageListener(this));
  }
  
  public void setPage(int paramInt)
  {
    this.viewPager.setCurrentItem(paramInt, true);
  }
  
  public void refreshMobileView()
  {
    // mobileView stays null until onCreateView has run initPages, so an earlier call does nothing.
    if (this.mobileView != null) {
      this.mobileView.refresh();
    }
  }
}
