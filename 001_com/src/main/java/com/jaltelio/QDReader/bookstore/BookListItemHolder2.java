/*
 * Shows one book row from a MissBookItem in a list layout: cover looked up by book id, name,
 * author, category, status, word count and description. bind sets visibility from which fields are
 * present, then writes every text, and tags the root view with a ShowBookDetailItem for
 * BookListItemClickListener2.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.components.entity.MissBookItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.widget.QDImageView;

public class BookListItemHolder2
  extends BaseItemViewHolder
{
  /**
   * Defaults to true, but the constructor always overwrites it with its argument.
   */
  private boolean showTag = true;
  View unitView;
  TextView categoryView;
  TextView wordsView;
  QDImageView cover;
  View.OnClickListener clickListener = new BookListItemClickListener2(this);
  TextView nameView;
  TextView descriptionView;
  View rootView;
  TextView authorView;
  TextView statusView;
  
  public BookListItemHolder2(View view, boolean showTag)
  {
    super(view);
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    this.showTag = showTag;
    this.cover = ((QDImageView)view.findViewById(R.id.bookstore_booklist_item_cover));
    this.nameView = ((TextView)view.findViewById(R.id.bookstore_booklist_item_name));
    this.authorView = ((TextView)view.findViewById(R.id.bookstore_booklist_item_author));
    this.descriptionView = ((TextView)view.findViewById(R.id.bookstore_booklist_item_description));
    this.categoryView = ((TextView)view.findViewById(R.id.bookstore_booklist_item_category));
    this.statusView = ((TextView)view.findViewById(R.id.bookstore_booklist_item_status));
    this.wordsView = ((TextView)view.findViewById(R.id.bookstore_booklist_item_words));
    this.unitView = view.findViewById(R.id.bookstore_booklist_item_unit);
    this.rootView = view;
    this.rootView.setOnClickListener(this.clickListener);
  }
  
  public void bind(MissBookItem item)
  {
    // A null item leaves the row and its tag unchanged.
    if (item != null)
    {
      // The cover is found from the book id rather than from a URL, unlike BookItemHolder2.
      this.cover.setBookid(item.bookId);
      this.authorView.setText(item.author);
      this.nameView.setText(item.bookName);
      if (this.showTag) {
        this.categoryView.setVisibility(View.VISIBLE);
      } else {
        this.categoryView.setVisibility(View.GONE);
      }
      if ((item.category != null) && (!"".equals(item.category))) {
        this.categoryView.setVisibility(View.VISIBLE);
      } else {
        this.categoryView.setVisibility(View.GONE);
      }
      if ((item.status != null) && (!"".equals(item.status))) {
        this.statusView.setVisibility(View.VISIBLE);
      } else {
        this.statusView.setVisibility(View.GONE);
      }
      // Words show only for a positive count with a non-empty formatted string, so a count of 0
      // hides the view.
      if ((StringUtil.formatWordCount(item.wordCount) != null) && (!"".equals(StringUtil.formatWordCount(item.wordCount))) && (item.wordCount > 0)) {
        this.wordsView.setVisibility(View.VISIBLE);
      } else {
        this.wordsView.setVisibility(View.GONE);
      }
      // Texts are written every time, even into hidden views, so a recycled row does not show the
      // previous item's values.
      this.categoryView.setText(item.category);
      this.wordsView.setText(StringUtil.formatWordCount(item.wordCount));
      this.statusView.setText(item.status);
      this.descriptionView.setText(item.description);
      // Every non-null item is tagged, including items whose bookId is 0 or below.
      ShowBookDetailItem detailItem = new ShowBookDetailItem(item);
      this.rootView.setTag(detailItem);
    }
  }
}
