/*
 * Hosts a SpecialColumnListView and passes loading, activity results and the write menu on to it;
 * each call returns early until the view exists. onViewInject reads sortType from the arguments,
 * configures the list and triggers the first load. sortType is also reported whenever the page
 * becomes visible.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.view.SpecialColumnListView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class SpecialColumnSquareFragment extends BasePagerFragment
{
  SpecialColumnListView listView;
  /**
   * Stays 0 when no arguments are given; otherwise onViewInject replaces it with the sortType
   * argument.
   */
  int sortType = 0;
  
  public void loadData()
  {
    AppMethodBeat.i(25758);
    // listView is null until onViewInject runs, so a call before then does nothing.
    if (this.listView == null)
    {
      AppMethodBeat.o(25758);
      return;
    }
    this.listView.loadList(true, true);
    AppMethodBeat.o(25758);
  }
  
  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    AppMethodBeat.i(25738);
    if (this.listView == null)
    {
      AppMethodBeat.o(25738);
      return;
    }
    // Passes the request code, result code and data straight to the list view.
    this.listView.handleActivityResult(paramInt1, paramInt2, paramIntent);
    AppMethodBeat.o(25738);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    AppMethodBeat.i(25736);
    super.onCreate(paramBundle);
    AppMethodBeat.o(25736);
  }
  
  @Override
  public void onViewInject(View paramView)
  {
    AppMethodBeat.i(25750);
    if (getArguments() != null) {
      this.sortType = getArguments().getInt("sortType");
    }
    this.listView = ((SpecialColumnListView)paramView.findViewById(R.id.listView));
    // Column type 0 and the sort type are set before loadData triggers the first load.
    this.listView.setSpecialColumnType(0);
    this.listView.setSortType(this.sortType);
    this.listView.setOnQDScrollListener(new QDSuperRefreshLayout.OnQDScrollListener()
    {
      @Override
      public void onScrollStateChanged(RecyclerView paramAnonymousRecyclerView, int paramAnonymousInt) {}
      
      @Override
      public void onScrolled(RecyclerView paramAnonymousRecyclerView, int paramAnonymousInt1, int paramAnonymousInt2) {}
    });
    loadData();
    AppMethodBeat.o(25750);
  }
  
  @Override
  protected void onVisibilityChangedToUser(boolean paramBoolean)
  {
    AppMethodBeat.i(25753);
    if (paramBoolean)
    {
      Map<String, Object> localHashMap = new HashMap<>();
      localHashMap.put("sortType", String.valueOf(this.sortType));
      configActivityData(this, localHashMap);
    }
    super.onVisibilityChangedToUser(paramBoolean);
    AppMethodBeat.o(25753);
  }
  
  /**
   * Opens the list view's write menu anchored at the given view; it does nothing before the view
   * is injected.
   */
  public void showMoreDialog(View paramView)
  {
    AppMethodBeat.i(25761);
    if (this.listView == null)
    {
      AppMethodBeat.o(25761);
      return;
    }
    this.listView.showWriteMenu(paramView);
    AppMethodBeat.o(25761);
  }
  
  @Override
  public int getLayoutId()
  {
    return R.layout.fragment_special_column_square;
  }
}
