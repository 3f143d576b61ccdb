/*
 * Shows one book together with an optional group header in the bookstore list. The constructor
 * looks up the views once and attaches a single BookListClickListener to the book row and to the
 * title area. bindData then fills those views from item.book and the item's header flags. Click
 * data travels through view tags: the title views carry the more URL and the book row carries a
 * ShowBookDetailItem, and the listener reads both back.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.components.entity.BookEntity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.widget.QDImageView;

public class BookListHolder extends BookstoreBaseHolder {
	View bookItem;
	RelativeLayout titleLayout;
	TextView groupTitle;
	TextView groupSubtitle;
	TextView more;
	QDImageView cover;
	TextView name;
	TextView author;
	TextView words;
	TextView description;
	TextView category;
	TextView status;
	View unit;
	View moreLayout;
    View dividingLine;

	View.OnClickListener clickListener;

	public BookListHolder(View view, String pageName) {
		super(view, pageName);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		clickListener = new BookListClickListener(this);
		cover = (QDImageView) view.findViewById(R.id.bookstore_booklist_item_cover);
		name = (TextView) view.findViewById(R.id.bookstore_booklist_item_name);
		author = (TextView) view.findViewById(R.id.bookstore_booklist_item_author);
		description = (TextView) view.findViewById(R.id.bookstore_booklist_item_description);
		category = (TextView) view.findViewById(R.id.bookstore_booklist_item_category);
		status = (TextView) view.findViewById(R.id.bookstore_booklist_item_status);
		words = (TextView) view.findViewById(R.id.bookstore_booklist_item_words);
		unit = view.findViewById(R.id.bookstore_booklist_item_unit);

		bookItem = view.findViewById(R.id.book_item);

		titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
		more = (TextView) view.findViewById(R.id.more);
		groupTitle = (TextView) view.findViewById(R.id.group_title);
		groupSubtitle = (TextView) view.findViewById(R.id.group_subtitle);
        // The subtitle is hidden once here; bindData sets its text but never changes its
        // visibility.
        groupSubtitle.setVisibility(View.GONE);
		moreLayout = view.findViewById(R.id.more_layout);
        dividingLine = view.findViewById(R.id.dividing_line);

		bookItem.setOnClickListener(clickListener);

		titleLayout.setOnClickListener(clickListener);
	}

	@Override
	public void bindData() {
		BookEntity book = this.item.book;
		// The title layout is made visible first and hidden again below when no title is to be
		// shown.
		titleLayout.setVisibility(View.VISIBLE);
		cover.setVisibility(View.VISIBLE);
		cover.setBookid(book.bookId);
		author.setText(book.authorName);
		name.setText(book.bookName);
		category.setText(book.categoryName);// 书类
		category.setVisibility(View.VISIBLE);
		// The header appears only when showTitle is set and the title is non-empty. The dividing
		// line always takes the opposite visibility to the header.
		if (this.item.showTitle && this.item.title != null && this.item.title.length() > 0) {
			titleLayout.setVisibility(View.VISIBLE);
            dividingLine.setVisibility(View.GONE);
			groupTitle.setText(this.item.title);
			groupSubtitle.setText(this.item.subtitle);
			// The click listener reads the URL back from these tags. The tags hold the URL
			// when it is non-empty and are cleared otherwise.
			if(this.item.moreUrl != null && this.item.moreUrl.length() > 0){
				titleLayout.setTag(this.item.moreUrl);
				more.setTag(this.item.moreUrl);
			} else {
				titleLayout.setTag(null);
				more.setTag(null);
			}
		} else {
			titleLayout.setVisibility(View.GONE);
            dividingLine.setVisibility(View.VISIBLE);
		}
		// The more layout follows showMore, independent of whether the header is shown.
		if(this.item.showMore){
			moreLayout.setVisibility(View.VISIBLE);
		}else{
			moreLayout.setVisibility(View.GONE);
		}
		description.setMaxLines(2);
		description.setText(book.description);
		status.setText(book.statusText);// 是否完本
		words.setText(StringUtil.formatWordCount(book.wordCount));// 字数

		// Either flag equal to 1 shows the marker; any other values hide it.
		if (book.singleFlag == 1 || book.unitFlag == 1) {
			unit.setVisibility(View.VISIBLE);// 单行本
		} else {
			unit.setVisibility(View.GONE);
		}

		// A new detail item is built on each bind, so the tag always matches the book currently
		// shown.
		ShowBookDetailItem bdi = new ShowBookDetailItem(book);
		bookItem.setTag(bdi);
	}

}
