/*
 * Lays out the books of one book list as a row of covers with names, one RecomBookListHolder per
 * book. The constructor computes the gap between covers once, from the screen width. Binding then
 * pads the first item with a 21dp leading margin plus the gap, the last item with a 21dp trailing
 * margin, and every other item with the gap alone. setListId supplies the id that every holder
 * receives, and setBookList supplies the books.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.RecomBookListHolder;
import com.jaltelio.QDReader.components.entity.BookListBook;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;

import java.util.List;

public class BookListItemAdapter
  extends BaseRecyclerAdapter
{
  private List<BookListBook> bookList;
  private Context context;
  private LayoutInflater inflater;
  private int itemPadding;
  /**
   * Handed to every bound holder; it stays 0 until setListId is called.
   */
  private long listId;
  
  public BookListItemAdapter(Context paramContext)
  {
    super(paramContext);
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    this.context = paramContext;
    this.inflater = LayoutInflater.from(this.context);
    computeItemPadding();
  }
  
  /**
   * Returns null for a missing or empty list; otherwise it indexes the list directly.
   */
  private BookListBook checkViewType(int paramInt)
  {
    if ((this.bookList != null) && (this.bookList.size() > 0)) {
      return this.bookList.get(paramInt);
    }
    return null;
  }
  
  private void computeItemPadding()
  {
    int i = AppConfig.getInstance().getScreenWidth();
    // Falls back to the window's default display width when the configured width is not positive
    // and the context is a BaseActivity. Otherwise a non-positive width goes into the formula, and
    // the fallback below catches the result.
    if ((i <= 0) && ((this.context instanceof BaseActivity))) {
      i = ((BaseActivity)this.context).getWindowManager().getDefaultDisplay().getWidth();
    }
    // gap between four covers placed in three spaces, after the 21dp side margins
    this.itemPadding = ((i - DensityUtil.dip2px(this.context, 21.0F) * 2 - DensityUtil.dip2px(this.context, 69.0F) * 4) / 3);
    // Example at 3 pixels per dp: a 1080-pixel screen gives (1080 - 126 - 828) / 3 = 42 pixels. A
    // 720-pixel screen gives -78, so the 18dp fallback applies.
    if (this.itemPadding <= 0) {
      this.itemPadding = DensityUtil.dip2px(this.context, 18.0F);
    }
  }
  
  @Override
  protected void bindDataViewHolder(RecyclerView.ViewHolder parambo, int paramInt)
  {
    BookListBook localBookListBook = checkViewType(paramInt);
    RecomBookListHolder localRecomBookListHolder = (RecomBookListHolder)parambo;
    if (localBookListBook == null) {
      return;
    }
    // Set on every bind so that a recycled holder always carries the current list id.
    localRecomBookListHolder.setRecomBookListId(this.listId);
    if (StringUtil.isEmpty(localBookListBook.bookName)) {
      localRecomBookListHolder.bookName.setText("");
    } else {
      localRecomBookListHolder.bookName.setText(localBookListBook.bookName);
    }
    localRecomBookListHolder.bookImage.setBookid(localBookListBook.bookId);
    // Position 0 is tested first, so a single-book list gets only the leading padding and never
    // the trailing 21dp. The last-item test compares against getItemCount() - 1.
    if (paramInt == 0) {
      localRecomBookListHolder.bookLayout.setPadding(DensityUtil.dip2px(this.context, 21.0F), 0, this.itemPadding, 0);
    } else if (paramInt == getItemCount() - 1) {
      localRecomBookListHolder.bookLayout.setPadding(0, 0, DensityUtil.dip2px(this.context, 21.0F), 0);
    } else {
      localRecomBookListHolder.bookLayout.setPadding(0, 0, this.itemPadding, 0);
    }
  }
  
  @Override
  protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    View localView = this.inflater.inflate(R.layout.recom_book_list_item, paramViewGroup, false);
    return new RecomBookListHolder(localView, this.context);
  }
  
  @Override
  protected int getDataCount()
  {
    if (this.bookList == null) {
      return 0;
    }
    return this.bookList.size();
  }
  
  public void setBookList(List<BookListBook> paramList)
  {
    this.bookList = paramList;
  }
  
  public void setListId(long paramLong)
  {
    this.listId = paramLong;
  }
}
