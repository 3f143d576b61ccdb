/*
 * Runs a two-page pager inside a fragment. configViewPager builds the page views in a fixed order:
 * mInputView at index 0 and mValidateView at index 1. It hands that list to the adapter and
 * registers a listener that calls a() on whichever page becomes selected. onViewInject then shows
 * page 0. Outside callers can re-run a() on the first page through bindMobileLoginView or reach
 * the second page through getValidateView, and onDestroy calls c() on the second page.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.widget.QDNoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class MobileLoginFragment extends BasePagerFragment {

  /**
   * List order is page order; onPageSelected relies on index 1 being the w view and every other
   * index being the v view.
   */
  private ArrayList<View> mViewArray = new ArrayList<>();
  private QDNoScrollViewPager mViewPager;
  private com.jaltelio.QDReader.ui.view.v mInputView;
  private com.jaltelio.QDReader.ui.view.w mValidateView;
  private com.jaltelio.QDReader.framework.widget.viewpager.a_2 adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public int getLayoutId() {
    return R.layout.register_mobile_activity;
  }

  @Override
  public void onViewInject(View view) {
    mViewPager = (QDNoScrollViewPager) view.findViewById(R.id.mViewPager);
    // The pager has no adapter until this runs, so goToView must come after it.
    configViewPager();
    goToView(0);
  }

  @Override
  protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
    if(isVisibleToUser) {
      // Runs only when the fragment becomes visible, passing an empty map each time.
      configActivityData(this, new HashMap<>());
    }
    super.onVisibilityChangedToUser(isVisibleToUser);
  }

  private void configViewPager() {
    mInputView = new com.jaltelio.QDReader.ui.view.v(getContext());
    // The first page gets a() here directly, because the listener only runs on page selection.
    mInputView.a();
    mViewArray.add(mInputView);
    mValidateView = new com.jaltelio.QDReader.ui.view.w(getContext());
    mViewArray.add(mValidateView);
    adapter = new com.jaltelio.QDReader.framework.widget.viewpager.a_2<>(mViewArray);
    mViewPager.setAdapter(adapter);
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


      @Override
      public void onPageScrollStateChanged(int state) {

      }


      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        View current = mViewArray.get(position);
        // The casts hold only while the list has exactly these two views in this order.
        if(position == 1) {
          ((com.jaltelio.QDReader.ui.view.w) current).a();
        } else {
          ((com.jaltelio.QDReader.ui.view.v) current).a();
        }
      }
    });
  }

  public void goToView(int index) {
    mViewPager.setCurrentItem(index, true);
  }

  public void bindMobileLoginView() {
    // Null until onViewInject has run, so early calls do nothing.
    if(mInputView != null) {
      mInputView.a();
    }
  }

  @Override
  public void onDestroy() {
    // Guards against destruction before onViewInject created the views.
    if(mValidateView != null) {
      mValidateView.c();
    }

    super.onDestroy();
  }

  public com.jaltelio.QDReader.ui.view.w getValidateView() {
    return mValidateView;
  }
}
