/*
 * Shows the user's own book lists, choosing the row layout per entry, with an optional loading
 * footer. Each BookListSummary's groupIndex serves as its view type, which createDataViewHolder
 * maps to a notice, a list item or an add-list button. Every data holder is then bound through
 * DebugItemHolder with the shared click listener and the adapter's display flags.
 * BookListClickListener routes taps back into the package-private open methods, which start the
 * detail, create or square activity from the stored context.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.ui.activity.CreateRecomBookListActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomSquareActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.bookstore.AddBookListHolder;
import com.jaltelio.QDReader.bookstore.BaseItemViewHolder;
import com.jaltelio.QDReader.bookstore.DebugItemHolder;
import com.jaltelio.QDReader.bookstore.RecomBookListFooterHolder;
import com.jaltelio.QDReader.bookstore.RecomBookListItemHolder;
import com.jaltelio.QDReader.components.entity.BookListSummary;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDLoadingMoreView;

import java.util.ArrayList;
import java.util.List;

public class MyBookListAdapter
  extends BaseRecyclerAdapter
{
  private boolean showNotice = false;
  /**
   * Starts as an empty list. setBookLists may replace it with null, which every reader here treats
   * as no rows.
   */
  private List<BookListSummary> bookLists = new ArrayList<BookListSummary>();
  private boolean showExplain = false;
  private String descriptionText;
  /**
   * Created during field initialisation, before the constructor body runs, with this adapter as
   * its target; one instance serves every row.
   */
  private View.OnClickListener clickListener = new BookListClickListener(this);
  /**
   * Package-private, as is toastMessage, so BookListClickListener can start activities and show
   * its toast through this adapter.
   */
  Context context;
  private LayoutInflater inflater;
  String toastMessage;
  
  public MyBookListAdapter(Context paramContext)
  {
    super(paramContext);
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    this.context = paramContext;
    this.inflater = LayoutInflater.from(this.context);
  }
  
  /**
   * Returns null for a missing or empty list and for any position below 0 or at or past the size,
   * so callers need no bounds check.
   */
  public BookListSummary getItemAt(int paramInt)
  {
    if ((this.bookLists == null) || (this.bookLists.size() <= 0) || (paramInt >= this.bookLists.size()) || (paramInt < 0)) {
      return null;
    }
    return this.bookLists.get(paramInt);
  }
  
  @Override
  public int getDataCount()
  {
    if (this.bookLists == null) {
      return 0;
    }
    return this.bookLists.size();
  }
  
  @Override
  protected int getDataViewType(int paramInt)
  {
    // Positions outside the data range, or a missing list, get view type 0, which
    // createDataViewHolder does not map to any holder.
    if ((paramInt >= 0) && (paramInt < getDataCount())) {
      if ((this.bookLists != null) && (this.bookLists.size() > 0)) {
        // The entry's groupIndex is used directly as the view type; only values 100 to 103 produce
        // a holder.
        return this.bookLists.get(paramInt).groupIndex;
      }
    }
    return 0;
  }
  
  @Override
  protected int getFooterCount()
  {
    // Uses the loading and loadComplete flags inherited from the base adapter. One footer slot
    // exists while loading or once loading has completed; with both flags false there is none.
    if ((!this.loading) && (!this.loadComplete)) {
      return 0;
    }
    return 1;
  }
  
  @Override
  protected void bindDataViewHolder(RecyclerView.ViewHolder parambo, int paramInt)
  {
    if ((parambo == null) || (this.bookLists == null) || (paramInt >= this.bookLists.size())) {
      return;
    }
    BookListSummary localBookListSummary = this.bookLists.get(paramInt);
    // The cast requires every holder returned by createDataViewHolder to be a DebugItemHolder.
    DebugItemHolder localDebugItemHolder = (DebugItemHolder)parambo;
    localDebugItemHolder.setItemData(localBookListSummary);
    localDebugItemHolder.setItemPosition(paramInt);
    // showNotice is passed as the selectable flag and showExplain as the expanded flag, so
    // changing either one takes effect on the next bind.
    localDebugItemHolder.setSelectable(this.showNotice);
    localDebugItemHolder.setContext(this.mContext);
    localDebugItemHolder.setExpanded(this.showExplain);
    localDebugItemHolder.setClickListener(this.clickListener);
    localDebugItemHolder.setDataProvider(this);
    localDebugItemHolder.bind();
  }
  
  @Override
  protected void bindFooterViewHolder(RecyclerView.ViewHolder parambo, int paramInt)
  {
    // The footer holder's view must contain a QDLoadingMoreView with id vLoading.
    View localView = ((BaseItemViewHolder)parambo).getItemView();
    if (localView == null) {
      return;
    }
    QDLoadingMoreView localQDLoadingMoreView = (QDLoadingMoreView)localView.findViewById(R.id.vLoading);
    localQDLoadingMoreView.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
    // The indicator shows only while loading is in progress and not yet complete; every other
    // combination hides it.
    if ((this.loading) && (!this.loadComplete)) {
      localQDLoadingMoreView.setVisibility(View.VISIBLE);
    } else if (this.loadComplete) {
      localQDLoadingMoreView.setVisibility(View.GONE);
    } else {
      localQDLoadingMoreView.setVisibility(View.GONE);
    }
  }
  
  @Override
  protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    QDLog.d("RecomBookList_Mine", "onCreateCountentItemViewHolder , contentViewType=" + paramInt);
    // Type 103 builds the notice, 100 and 101 share the list item layout, and 102 builds the add
    // button; any other type returns null.
    if (paramInt == 103)
    {
      View localView = this.inflater.inflate(R.layout.recom_book_list_mine_notice, paramViewGroup, false);
      return new RecomBookListFooterHolder(localView);
    }
    if ((paramInt == 100) || (paramInt == 101))
    {
      View localView = this.inflater.inflate(R.layout.recom_book_list_mine_item_layout, paramViewGroup, false);
      return new RecomBookListItemHolder(localView);
    }
    if (paramInt == 102)
    {
      View localView = this.inflater.inflate(R.layout.recom_book_list_footer_btn_layout, paramViewGroup, false);
      return new AddBookListHolder(localView);
    }
    return null;
  }
  
  @Override
  protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    View localView = this.inflater.inflate(R.layout.recom_book_list_mine_explain, null);
    return new BaseItemViewHolder(localView);
  }
  
  /**
   * Starts the detail screen only when given a Long, passing it under the "RecomBookListId" extra;
   * any other object, including null, does nothing.
   */
  void openBookListDetail(Object paramObject)
  {
    if ((paramObject instanceof Long))
    {
      long l = ((Long)paramObject).longValue();
      Intent localIntent = new Intent(this.context, RecomBookListDetailActivity.class);
      localIntent.putExtra("RecomBookListId", l);
      this.context.startActivity(localIntent);
    }
  }
  
  final void openCreateBookList()
  {
    Intent localIntent = new Intent();
    // Opens the create screen with recomBookListType set to 0.
    localIntent.putExtra("recomBookListType", 0);
    localIntent.setClass(this.context, CreateRecomBookListActivity.class);
    this.context.startActivity(localIntent);
  }
  
  final void openSquare()
  {
    // The tracking event fires before the square activity is started.
    StatTracker.trackEvent("qd_A73", false);
    Intent localIntent = new Intent();
    localIntent.setClass(this.context, QDRecomSquareActivity.class);
    this.context.startActivity(localIntent);
  }
  
  public void setBookLists(List<BookListSummary> paramList)
  {
    this.bookLists = paramList;
  }
  
  public void setDescriptionText(String paramString)
  {
    this.descriptionText = paramString;
  }
  
  public void setShowExplain(boolean paramBoolean)
  {
    this.showExplain = paramBoolean;
  }
  
  public void setShowNotice(boolean paramBoolean)
  {
    this.showNotice = paramBoolean;
  }
  
  public void setToastMessage(String paramString)
  {
    this.toastMessage = paramString;
  }
}
