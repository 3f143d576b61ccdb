/*
 * Shows one book row from a MissBookItem: cover from its URL, name, author, and optional category,
 * status, word count and description. bind toggles each optional view's visibility and text, and
 * stores a ShowBookDetailItem as the root view's tag, which BookItemClickListener2 reads on tap.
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

public class BookItemHolder2
  extends BaseItemViewHolder
{
  QDImageView cover;
  /**
   * One listener per holder, set on the root view in the constructor; it works from the clicked
   * view's tag, not from this holder.
   */
  View.OnClickListener clickListener = new BookItemClickListener2(this);
  TextView nameView;
  View rootView;
  TextView authorView;
  TextView descriptionView;
  TextView categoryView;
  TextView statusView;
  TextView wordsView;
  
  public BookItemHolder2(View view)
  {
    super(view);
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    this.cover = ((QDImageView)view.findViewById(R.id.img_cover));
    this.nameView = ((TextView)view.findViewById(R.id.txt_bookname));
    this.authorView = ((TextView)view.findViewById(R.id.txt_author));
    this.descriptionView = ((TextView)view.findViewById(R.id.txt_description));
    this.categoryView = ((TextView)view.findViewById(R.id.txt_category));
    this.statusView = ((TextView)view.findViewById(R.id.txt_status));
    this.wordsView = ((TextView)view.findViewById(R.id.txt_words));
    this.rootView = view;
    this.rootView.setOnClickListener(this.clickListener);
  }
  
  public void bind(MissBookItem item)
  {
    // A null item changes nothing, so the row keeps its previous contents and tag.
    if (item != null)
    {
      this.cover.setImageUrl(item.coverUrl);
      this.authorView.setText(item.author);
      this.nameView.setText(item.bookName);
      // Visibility is decided first from the raw fields; texts are set afterwards and only for
      // non-empty values, so a hidden view may keep text from an earlier item.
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
      // Words show only when the count is positive and formatWordCount gives a non-empty string; a
      // count of 0 hides the view.
      if ((StringUtil.formatWordCount(item.wordCount) != null) && (!"".equals(StringUtil.formatWordCount(item.wordCount))) && (item.wordCount > 0)) {
        this.wordsView.setVisibility(View.VISIBLE);
      } else {
        this.wordsView.setVisibility(View.GONE);
      }
      if ((item.category != null) && (!"".equals(item.category))) {
        this.categoryView.setText(item.category);
      }
      if (item.wordCount > 0) {
        this.wordsView.setText(StringUtil.formatWordCount(item.wordCount));
      }
      if ((item.status != null) && (!"".equals(item.status))) {
        this.statusView.setText(item.status);
      }
      // A null or empty description leaves the previous item's text in place, since this view's
      // visibility is never changed here.
      if ((item.description != null) && (!"".equals(item.description))) {
        this.descriptionView.setText(item.description);
      }
      // Only items with a valid book id can be opened
      if (item.bookId > 0L)
      {
        // For bookId 0 or below the tag is cleared instead.
        ShowBookDetailItem detailItem = new ShowBookDetailItem(item);
        this.rootView.setTag(detailItem);
      } else {
        this.rootView.setTag(null);
      }
    }
  }
}
