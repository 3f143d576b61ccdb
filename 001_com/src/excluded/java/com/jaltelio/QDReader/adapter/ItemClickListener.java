/*
 * Handles taps on a row of the book list. A tap on the moreImg view opens the item menu through
 * ChapterListAdapter. A tap on any other view hands the book to the adapter's detailListener.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookDetailItem;
import com.jaltelio.QDReader.components.entity.BookShelfItem2;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ItemClickListener implements View.OnClickListener {
	final ChapterListAdapter	owner;

	ItemClickListener(ChapterListAdapter owner) {
		this.owner = owner;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onClick(View v) {
		// The tapped view must carry a BookShelfItem2 as its tag. A null tag fails at getBookId in
		// the detail branch.
		BookShelfItem2 book = (BookShelfItem2) v.getTag();
		if (v.getId() == R.id.moreImg){
			ChapterListAdapter.showItemMenu(owner,book);
		} else {
			// Only the book id is carried into the new BookDetailItem.
			BookDetailItem bitem = new BookDetailItem(book.getBookId());
			owner.detailListener.onDetailClick(bitem);
		}
	}
	
	
}
