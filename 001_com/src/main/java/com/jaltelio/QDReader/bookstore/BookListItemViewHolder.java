/*
 * Fills one book row from the entity and keyword fields held by its base class. bind writes cover,
 * author, name, category, status, word count, description, extra status and unit marker,
 * highlighting the keyword inside author, name or description when it occurs there, and stores a
 * ShowBookDetailItem built from the entity as the row's tag. The row-wide
 * BookListItemClickListener3 attached in the constructor reads that tag and the source field when
 * tapped, so bind must run before a tap can work.
 */
package com.jaltelio.QDReader.bookstore;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.widget.QDImageView;

public class BookListItemViewHolder extends BookListBaseHolder
{
	 QDImageView coverImage;
	  TextView nameView;
	  TextView authorView;
	  TextView descriptionView;
	TextView categoryView;
	  TextView statusView;
	  TextView wordsView;
	  View unitView;
	  TextView bookStatusView;
	View itemView;
	/**
	 * The listener compares this with "CreateRecomBookListActivity" to choose between returning a
	 * result and opening the detail; the empty default opens the detail.
	 */
	String source = "";
	View.OnClickListener clickListener = new BookListItemClickListener3(this);

	public BookListItemViewHolder(View view)
	{
		super(view);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		coverImage = ((QDImageView)view.findViewById(R.id.bookstore_booklist_item_cover));
		nameView = ((TextView)view.findViewById(R.id.bookstore_booklist_item_name));
		authorView = ((TextView)view.findViewById(R.id.bookstore_booklist_item_author));
		descriptionView = ((TextView)view.findViewById(R.id.bookstore_booklist_item_description));
		this.categoryView = ((TextView)view.findViewById(R.id.bookstore_booklist_item_category));
		statusView = ((TextView)view.findViewById(R.id.bookstore_booklist_item_status));
		wordsView = ((TextView)view.findViewById(R.id.bookstore_booklist_item_words));
		unitView = view.findViewById(R.id.bookstore_booklist_item_unit);
		bookStatusView = ((TextView)view.findViewById(R.id.bookstore_booklist_bookstatus));
		itemView = view;
		// The whole row is clickable. bind stores the ShowBookDetailItem tag that the listener reads
		// back.
		this.itemView.setOnClickListener(this.clickListener);
	}

	@Override
	public void bind() {
		// A null entity leaves the row as it was.
		if (this.entity != null) {
		    this.coverImage.setBookid(this.entity.bookId);

			// An empty or null keyword sets plain text. Otherwise contains is case-sensitive:
			// keyword "sea" with author "Deep Sea" does not match, so plain text is set.
			if (TextUtils.isEmpty(this.keyword))
				this.authorView.setText(this.entity.authorName);
			else if (this.entity.authorName.contains(this.keyword))
				StringUtil.setHighlightText(this.entity.authorName, this.keyword, this.authorView);
			else {
				this.authorView.setText(this.entity.authorName);
			}

			if (TextUtils.isEmpty(this.keyword))
				this.nameView.setText(this.entity.bookName);
			else if (this.entity.bookName.contains(this.keyword))
				StringUtil.setHighlightText(this.entity.bookName, this.keyword, this.nameView);
			else {
				this.nameView.setText(this.entity.bookName);
			}

			// Category and status are hidden when null or empty, but their text is set in every
			// case.
			if (("".equals(this.entity.categoryName)) || (this.entity.categoryName == null))
				this.categoryView.setVisibility(View.GONE);
			else {
				this.categoryView.setVisibility(View.VISIBLE);
			}
			this.categoryView.setText(this.entity.categoryName);

			if (("".equals(this.entity.status)) || (this.entity.status == null))
				this.statusView.setVisibility(View.GONE);
			else {
				this.statusView.setVisibility(View.VISIBLE);
			}
			this.statusView.setText(this.entity.status);

			// A word count of 0 hides the view; the long value is cast to int before formatting.
			if (this.entity.wordsCount == 0L)
				this.wordsView.setVisibility(View.GONE);
			else {
				this.wordsView.setVisibility(View.VISIBLE);
			}
			this.wordsView.setText(StringUtil.formatWordCount((int)this.entity.wordsCount));

			if (TextUtils.isEmpty(this.keyword))
				this.descriptionView.setText(this.entity.description);
			else if (this.entity.description.contains(this.keyword))
				StringUtil.setHighlightText(this.entity.description, this.keyword, this.descriptionView);
			else {
				this.descriptionView.setText(this.entity.description);
			}

			// Extra status text is set only when it is shown.
			if (TextUtils.isEmpty(this.entity.extraStatus))
				this.bookStatusView.setVisibility(View.GONE);
			else {
				this.bookStatusView.setVisibility(View.VISIBLE);
				this.bookStatusView.setText(this.entity.extraStatus);
			}

			// The unit marker shows if either flag is 1.
			if ((this.entity.unitFlag == 1) || (this.entity.altUnitFlag == 1))
				this.unitView.setVisibility(View.VISIBLE);
			else {
				this.unitView.setVisibility(View.GONE);
			}

			ShowBookDetailItem item = new ShowBookDetailItem(this.entity);
			this.itemView.setTag(item);
		}
	}

	public void setSource(String source) {
		this.source = source;
	}
}
