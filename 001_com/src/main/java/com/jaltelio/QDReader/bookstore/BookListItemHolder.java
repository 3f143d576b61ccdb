/*
 * Binds a BookEntity to a book row and opens its detail screen on tap. The constructor caches the
 * child views and registers itemClickListener on the root. bind fills in the text and hides each
 * optional label whose value is empty. It then stores a new ShowBookDetailItem as the root's tag
 * for the listener to read.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.components.entity.BookEntity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.widget.QDImageView;

/**
 * Row for one book. The root view's tag carries the ShowBookDetailItem that is opened on click.
 */
public class BookListItemHolder extends BookListBaseHolder {

	TextView name;
	TextView category;
	TextView status;
	TextView words;
	TextView description;
	QDImageView cover;
	View unit;
	TextView bookStatus;
	Context context;
	View rootView;
	public BookListItemHolder(Context context, View root) {
		super(root);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		this.context = context;
		cover = (QDImageView) root.findViewById(R.id.bookstore_booklist_item_cover);
        name = (TextView) root.findViewById(R.id.bookstore_booklist_item_name);
        description = (TextView) root.findViewById(R.id.bookstore_booklist_item_description);
        category = (TextView) root.findViewById(R.id.bookstore_booklist_item_category);
        status = (TextView) root.findViewById(R.id.bookstore_booklist_item_status);
        words = (TextView) root.findViewById(R.id.bookstore_booklist_item_words);
        unit = root.findViewById(R.id.bookstore_booklist_item_unit);
		bookStatus = (TextView) root.findViewById(R.id.bookstore_booklist_bookstatus);
		rootView = root;
		// itemClickListener is an instance field initializer, which Java runs after super returns
		// and before this body, so it is already set here.
		rootView.setOnClickListener(itemClickListener);

	}

	@Override
	public void bind() {
		// With no entity nothing is changed, so the views keep whatever they showed before.
		if(entity != null){
			cover.setBookid(entity.bookId);
			name.setText(entity.bookName);
			// Category and status are hidden when null or empty, and their text is set either way.
			if ("".equals(entity.categoryName) || entity.categoryName == null) {
				category.setVisibility(View.GONE);
			} else {
				category.setVisibility(View.VISIBLE);
			}
			category.setText(entity.categoryName);
			if ("".equals(entity.status) || entity.status == null) {
				status.setVisibility(View.GONE);
			} else {
				status.setVisibility(View.VISIBLE);
			}
			status.setText(entity.status);
			// A zero word count hides the words label; the count is cast to int for formatting.
			if (entity.wordsCount == 0) {
				words.setVisibility(View.GONE);
			} else {
				words.setVisibility(View.VISIBLE);
			}
			words.setText(StringUtil.formatWordCount((int) entity.wordsCount));
			description.setText(entity.description);
			// extraStatus text is assigned only when it is non-empty.
			if(TextUtils.isEmpty(entity.extraStatus)){
				bookStatus.setVisibility(View.GONE);
			}else{
				bookStatus.setVisibility(View.VISIBLE);
				bookStatus.setText(entity.extraStatus);
			}
			ShowBookDetailItem bdi = new ShowBookDetailItem(entity);
			rootView.setTag(bdi);
		}
	}



	View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ShowBookDetailItem bdi = (ShowBookDetailItem) v.getTag();
			// The shared book list is set to null before the detail screen opens, whereas the
			// group list listener passes its whole list.
			BookManager.getInstance().setBookList((ArrayList<BookEntity>)null);
			QDBookDetailActivity.start(context, bdi);
		}
	};

}
