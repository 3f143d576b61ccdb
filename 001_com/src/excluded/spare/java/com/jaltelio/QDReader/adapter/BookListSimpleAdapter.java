/*
 * Binds a ranked list of book lists into RecyclerView rows, one RecomBookListItemHolder2 per
 * entry. The caller supplies the list through setBookList. getDataCount reports its size, and
 * bindDataViewHolder reads each entry by position to fill the creator avatar and name, book and
 * collect counts, a tinted type label, a shortened description, a rank badge and the covers.
 * createDataViewHolder inflates every row from the same layout, so all data rows share one holder
 * type.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.RecomBookListItemHolder2;
import com.jaltelio.QDReader.components.entity.BookList;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.util.AppConfigManager;
import com.jaltelio.QDReader.util.TextEllipsizer;

import java.util.List;

public class BookListSimpleAdapter
  extends BaseRecyclerAdapter
{
  /**
   * Replaced as is by setBookList; null means no rows.
   */
  private List<BookList> bookList;
  private Context context;
  /**
   * Holds the label background of the most recently bound row; each bind overwrites it.
   */
  private Drawable labelDrawable;
  private LayoutInflater inflater;
  
  public BookListSimpleAdapter(Context paramContext)
  {
    super(paramContext);
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    this.context = paramContext;
    this.inflater = LayoutInflater.from(this.context);
  }
  
  /**
   * Returns the entry at the given position, or null when no list has been set; an index outside
   * the list throws, as List.get does.
   */
  private BookList checkViewType(int paramInt)
  {
    if (this.bookList != null) {
      return this.bookList.get(paramInt);
    }
    return null;
  }
  
  @Override
  protected int getDataCount()
  {
    if (this.bookList == null) {
      return 0;
    }
    return this.bookList.size();
  }
  
  public void setBookList(List<BookList> paramList)
  {
    this.bookList = paramList;
  }
  
  @Override
  protected void bindDataViewHolder(RecyclerView.ViewHolder parambo, int paramInt)
  {
    BookList localBookList = checkViewType(paramInt);
    if (localBookList == null) {
      return;
    }
    RecomBookListItemHolder2 localHolder = (RecomBookListItemHolder2)parambo;
    localHolder.creatorImage.loadImage(localBookList.authorHeadImg, R.drawable.statue, R.drawable.statue);
    localHolder.creatorImage.display();
    // An empty author name clears the text view.
    if (!StringUtil.isEmpty(localBookList.authorName)) {
      localHolder.creatorNameText.setText(localBookList.authorName);
    } else {
      localHolder.creatorNameText.setText("");
    }
    // Fills the count string with two longs, the total book count first and the collect count
    // second.
    localHolder.countText.setText(String.format(this.context.getString(R.string.recombooklist_booknum_collectnum), new Object[] { Long.valueOf(localBookList.totalBookCount), Long.valueOf(localBookList.collectCount) }));
    localHolder.signatureText.setText(localBookList.bookListTypeName);
    localHolder.signatureText.setVisibility(0);
    this.labelDrawable = localHolder.signatureText.getBackground();
    // The tint is applied before the type check below, so a label that is then hidden has still
    // been recoloured.
    this.labelDrawable.setColorFilter(AppConfigManager.getInstance().getTypeColor(localBookList.bookListTypeId), PorterDuff.Mode.SRC);
    // Only type ids 1 to 5 keep the label visible; any other id, such as 0 or 6, hides it after
    // its text has been set.
    if ((localBookList.bookListTypeId != 1) && (localBookList.bookListTypeId != 2) && (localBookList.bookListTypeId != 3) && (localBookList.bookListTypeId != 4) && (localBookList.bookListTypeId != 5)) {
      localHolder.signatureText.setVisibility(8);
    }
    // The width passed is the screen width minus 146dp; at 3 pixels per dp on a 1080-pixel screen
    // that is 1080 - 438 = 642 pixels.
    localHolder.briefText.setText(TextEllipsizer.getInstance().ellipsize(DensityUtil.getScreenWidth(this.context) - DensityUtil.dip2px(this.context, 146.0F), localBookList.des, localHolder.briefText, 2));
    localHolder.nameText.setText(localBookList.name);
    // The row's tag carries the list id boxed as a Long, for whatever click handling reads it.
    localHolder.itemLayout.setTag(Long.valueOf(localBookList.id));
    // Sort orders 0, 1 and 2 get image badges with no text. Any other order shows its one-based
    // rank as text and clears the background, so sortOrder 3 shows "4".
    if (localBookList.sortOrder == 0)
    {
      localHolder.leftIcon.setBackgroundResource(R.drawable.v650_top1);
      localHolder.leftIcon.setText("");
    }
    else if (localBookList.sortOrder == 1)
    {
      localHolder.leftIcon.setBackgroundResource(R.drawable.v650_top2);
      localHolder.leftIcon.setText("");
    }
    else if (localBookList.sortOrder == 2)
    {
      localHolder.leftIcon.setBackgroundResource(R.drawable.v650_top3);
      localHolder.leftIcon.setText("");
    }
    else
    {
      localHolder.leftIcon.setText(Integer.toString(localBookList.sortOrder + 1));
      localHolder.leftIcon.setBackgroundResource(0);
    }
    localHolder.leftLayout.setVisibility(0);
    // Covers are set only when exactly three books are present: the first goes in the middle, the
    // second on the right and the third on the left. With any other count, no cover is set here.
    if ((localBookList.books != null) && (localBookList.books.size() == 3))
    {
      localHolder.coverView.setMiddleBookCover(localBookList.books.get(0).bookId);
      localHolder.coverView.setRightBookCover(localBookList.books.get(1).bookId);
      localHolder.coverView.setLeftBookCover(localBookList.books.get(2).bookId);
    }
  }
  
  @Override
  protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // Inflated against the parent without attaching, so the RecyclerView adds the view itself.
    View localView = this.inflater.inflate(R.layout.recom_book_list_simple_layout, paramViewGroup, false);
    return new RecomBookListItemHolder2(localView, this.context);
  }
}
