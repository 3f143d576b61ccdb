/*
 * Shows the find page by placing a single FindShowView inside the layout's container. onCreate
 * takes the host as a MainGroupActivity and logs a page event. onCreateView builds the content,
 * links it back to this fragment and starts a load, and reloadFind repeats the load with false as
 * the second flag.
 */
package com.jaltelio.QDReader.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.MainGroupActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.FindShowView;

public class FindFragment
  extends BaseFragment
{
  MainGroupActivity mainActivity;
  View rootView;
  FrameLayout container;
  FindShowView findContent;
  TextView titleView;
  
  public FindFragment()
  {
    // Dalvik class-verification workaround
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The cast requires a MainGroupActivity host; any other activity throws ClassCastException.
    this.mainActivity = ((MainGroupActivity)getActivity());
    this.mainActivity.CmfuTracker("qd_P_find", false);
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.rootView = paramLayoutInflater.inflate(R.layout.find_main_layout, paramViewGroup, false);
    initViews();
    return this.rootView;
  }
  
  private void initViews()
  {
    this.container = ((FrameLayout)this.rootView.findViewById(R.id.container));
    this.titleView = ((TextView)this.rootView.findViewById(R.id.title));
    this.findContent = new FindShowView(this.mainActivity);
    this.findContent.setFragment(this);
    // The view is loaded before it is added to the container. The first load passes true for both
    // flags, while reloadFind passes false as the second.
    this.findContent.loadData(true, true);
    this.container.addView(this.findContent);
  }
  
  public void reloadFind()
  {
    // findContent stays null until onCreateView has run, so an earlier reload does nothing.
    if (this.findContent != null) {
      this.findContent.loadData(true, false);
    }
  }
}
