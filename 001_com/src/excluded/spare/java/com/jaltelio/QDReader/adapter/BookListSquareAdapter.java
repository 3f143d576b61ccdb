/*
 * Drives a RecyclerView with exactly one header slot followed by one row per book list. The
 * header's kind comes from viewType, which is set through checkViewType. A value of 0 builds a
 * square section fed from headerData and its banners, 1 builds an action header showing
 * headerData's image, title and description, and any other value builds an empty placeholder view.
 * Every data row uses RecomBookListHeaderHolder, which receives the list's info, books and collect
 * state, and is then restyled for its type label and collect button. The setters only store
 * values, so new data takes effect on the next create or bind.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.BaseItemViewHolder;
import com.jaltelio.QDReader.bookstore.DebugActionHolder;
import com.jaltelio.QDReader.bookstore.RecomBookListHeaderHolder;
import com.jaltelio.QDReader.bookstore.SquareSectionHolder;
import com.jaltelio.QDReader.components.entity.BookList;
import com.jaltelio.QDReader.components.entity.BookListHomeData;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;

import java.util.List;

public class BookListSquareAdapter
  extends BaseRecyclerAdapter
{
  private List<BookList> bookList;
  private Context context;
  private BookListHomeData headerData;
  private boolean hasMore = false;
  private LayoutInflater inflater;
  /**
   * When true, binding a square header with banners also asks the section to bind its data and
   * refresh its adapter.
   */
  private boolean showHeaderAction = false;
  /**
   * Header kind: 0 is the square section, 1 is the action header, and anything else is an empty
   * view. The create and bind paths both read it, so it must not change between them, or the cast
   * in bindHeaderViewHolder fails.
   */
  private int viewType = 0;
  
  public BookListSquareAdapter(Context paramContext)
  {
    super(paramContext);
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    this.context = paramContext;
    this.inflater = LayoutInflater.from(this.context);
  }
  
  /**
   * Returns null for a missing or empty list; otherwise it indexes the list directly, so an
   * out-of-range position throws.
   */
  private BookList getItem(int paramInt)
  {
    if ((this.bookList != null) && (this.bookList.size() > 0)) {
      return this.bookList.get(paramInt);
    }
    return null;
  }
  
  /**
   * Only stores the header kind that createHeaderViewHolder and bindHeaderViewHolder read later.
   */
  public void checkViewType(int paramInt)
  {
    this.viewType = paramInt;
  }
  
  @Override
  protected int getDataCount()
  {
    if (this.bookList == null) {
      return 0;
    }
    return this.bookList.size();
  }
  
  @Override
  protected int getHeaderCount()
  {
    // The header slot is always counted, even when headerData is null and nothing is bound into
    // it.
    return 1;
  }
  
  @Override
  protected void bindDataViewHolder(RecyclerView.ViewHolder parambo, int paramInt)
  {
    BookList localBookList = getItem(paramInt);
    // The cast comes before the null check, so the holder must be a RecomBookListHeaderHolder even
    // for a position with no entry.
    RecomBookListHeaderHolder localRecomBookListHeaderHolder = (RecomBookListHeaderHolder)parambo;
    if (localBookList == null) {
      return;
    }
    localRecomBookListHeaderHolder.setBookListInfo(localBookList);
    localRecomBookListHeaderHolder.setBookListItems(localBookList.books);
    localRecomBookListHeaderHolder.setCollectCount(localBookList.collectCount);
    // The tag is made visible on every bind because a recycled holder may have been hidden by an
    // earlier unknown type id.
    localRecomBookListHeaderHolder.headTagView.setVisibility(0);
    localRecomBookListHeaderHolder.headTagView.setText(localBookList.bookListTypeName);
    // Type ids 1 to 5 each pick their own label background. Any other id hides the tag, which
    // keeps the type name text it was just given.
    if (localBookList.bookListTypeId == 1) {
      localRecomBookListHeaderHolder.headTagView.setBackgroundResource(R.drawable.booklist_label_highv);
    } else if (localBookList.bookListTypeId == 2) {
      localRecomBookListHeaderHolder.headTagView.setBackgroundResource(R.drawable.booklist_label_classic);
    } else if (localBookList.bookListTypeId == 3) {
      localRecomBookListHeaderHolder.headTagView.setBackgroundResource(R.drawable.booklist_label_selected);
    } else if (localBookList.bookListTypeId == 4) {
      localRecomBookListHeaderHolder.headTagView.setBackgroundResource(R.drawable.booklist_label_user);
    } else if (localBookList.bookListTypeId == 5) {
      localRecomBookListHeaderHolder.headTagView.setBackgroundResource(R.drawable.booklist_label_author);
    } else {
      localRecomBookListHeaderHolder.headTagView.setVisibility(8);
    }
    localRecomBookListHeaderHolder.descriptionView.setText(localBookList.des);
    localRecomBookListHeaderHolder.bookListNameView.setText(localBookList.name);
    localRecomBookListHeaderHolder.userAvatarView.loadImage(localBookList.authorHeadImg, R.drawable.statue, R.drawable.statue);
    localRecomBookListHeaderHolder.userAvatarView.display();
    // The book count is converted to a string before being formatted into the shudanbookcount
    // resource.
    localRecomBookListHeaderHolder.listCountView.setText(String.format(this.context.getString(R.string.shudanbookcount), new Object[] { Long.toString(localBookList.totalBookCount) }));
    if (!StringUtil.isEmpty(localBookList.authorName)) {
      localRecomBookListHeaderHolder.userNameView.setText(localBookList.authorName);
    } else {
      localRecomBookListHeaderHolder.userNameView.setText("");
    }
    // Hands the collect flag, the self-created flag and the list id to the holder before
    // refreshList redraws it.
    localRecomBookListHeaderHolder.setListState(localBookList.isCollect, localBookList.isSelfCreate, localBookList.id);
    localRecomBookListHeaderHolder.refreshList();
    localRecomBookListHeaderHolder.reserveCountView.setText(String.format(this.context.getString(R.string.shouchangtag), new Object[] { Long.toString(localBookList.collectCount) }));
    // There are three collect states. Collected and self-created shows the disabled icon;
    // collected but not self-created shows the done icon; both use color_b5babb text. Not
    // collected shows the plain collect icon with color_d23e3b text. Only the value 1 counts as
    // set for either flag.
    if (localBookList.isCollect == 1)
    {
      if (localBookList.isSelfCreate == 1)
      {
        localRecomBookListHeaderHolder.reserveButtonImage.setImageResource(R.drawable.button_collect_disable);
        localRecomBookListHeaderHolder.reserveCountView.setTextColor(this.context.getResources().getColor(R.color.color_b5babb));
      }
      else
      {
        localRecomBookListHeaderHolder.reserveButtonImage.setImageResource(R.drawable.button_collect_done);
        localRecomBookListHeaderHolder.reserveCountView.setTextColor(this.context.getResources().getColor(R.color.color_b5babb));
      }
    }
    else
    {
      localRecomBookListHeaderHolder.reserveButtonImage.setImageResource(R.drawable.button_collect);
      localRecomBookListHeaderHolder.reserveCountView.setTextColor(this.context.getResources().getColor(R.color.color_d23e3b));
    }
  }
  
  @Override
  protected void bindHeaderViewHolder(RecyclerView.ViewHolder parambo, int paramInt)
  {
    if (this.headerData == null) {
      return;
    }
    // Casts to the holder class that createHeaderViewHolder built for the same viewType.
    if (this.viewType == 0)
    {
      SquareSectionHolder localSquareSectionHolder = (SquareSectionHolder)parambo;
      // The section is filled only when banners is non-null and non-empty. A null or empty list
      // hides the gap view and leaves the section unfilled.
      if ((this.headerData.banners != null) && ((this.headerData.banners == null) || (this.headerData.banners.size() != 0)))
      {
        localSquareSectionHolder.gapView.setVisibility(0);
        localSquareSectionHolder.setSquareData(this.headerData);
        if (this.showHeaderAction)
        {
          localSquareSectionHolder.bindData();
          localSquareSectionHolder.refreshAdapter();
        }
      }
      else
      {
        localSquareSectionHolder.gapView.setVisibility(8);
      }
    }
    else if ((this.viewType == 1) && ((!StringUtil.isEmpty(this.headerData.actionImageUrl)) || (!StringUtil.isEmpty(this.headerData.actionTitle)) || (!StringUtil.isEmpty(this.headerData.actionDesc)) || (this.headerData.actionList.size() != 0)))
    {
      // Reached only when the image url, title or description is non-empty, or actionList has
      // entries. actionList must be non-null whenever all three strings are empty, because its
      // size is read then.
      DebugActionHolder localDebugActionHolder = (DebugActionHolder)parambo;
      localDebugActionHolder.actionImageView.setVisibility(0);
      localDebugActionHolder.actionImageView.setImageUrl(this.headerData.actionImageUrl);
      localDebugActionHolder.actionDescView.setText(this.headerData.actionDesc);
      localDebugActionHolder.actionTitleView.setText(this.headerData.actionTitle);
    }
  }
  
  @Override
  protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    View localView = this.inflater.inflate(R.layout.recom_book_list_square_item_view, null);
    return new RecomBookListHeaderHolder(this.context, localView);
  }
  
  @Override
  protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    BaseItemViewHolder localBaseItemViewHolder;
    if (this.viewType == 0)
    {
      View localView = this.inflater.inflate(R.layout.recom_booklist_sqaure_header, null);
      localBaseItemViewHolder = new SquareSectionHolder(this.context, localView);
    }
    else if (this.viewType == 1)
    {
      View localView = this.inflater.inflate(R.layout.recom_booklist_action_header, null);
      localBaseItemViewHolder = new DebugActionHolder(localView, this.context);
    }
    else
    {
      // Any viewType other than 0 or 1 yields a bare View, and bindHeaderViewHolder then binds
      // nothing into it.
      localBaseItemViewHolder = new BaseItemViewHolder(new View(this.mContext));
    }
    return localBaseItemViewHolder;
  }
  
  public void setBookList(List<BookList> paramList)
  {
    this.bookList = paramList;
  }
  
  public void setHeaderData(BookListHomeData paramBookListHomeData)
  {
    this.headerData = paramBookListHomeData;
  }
  
  public void setShowHeaderAction(boolean paramBoolean)
  {
    this.showHeaderAction = paramBoolean;
  }
}
