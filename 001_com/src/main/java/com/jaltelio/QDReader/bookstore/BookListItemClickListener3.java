/*
 * Handles a tap on a book row. When the holder's source is "CreateRecomBookListActivity" it
 * returns the book's id, name and author to the calling screen as a result and closes the current
 * activity; otherwise it sets the book source, opens the book detail and, if the holder has a
 * callback, records a statistics event carrying the item's eventM and eventKey.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.CreateRecomBookListActivity;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookListItemClickListener3
	implements View.OnClickListener
{
	BookListItemClickListener3(BookListItemViewHolder holder)
	{
		this.holder = holder;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	final BookListItemViewHolder holder;

	public void onClick(View paramView)
	{
		// The tag is the ShowBookDetailItem that BookListItemViewHolder.bind stores; both branches
		// cast the view's context to BaseActivity.
		ShowBookDetailItem item = (ShowBookDetailItem) paramView.getTag();

		if ("CreateRecomBookListActivity".equals(this.holder.source)) {
			// The result carries the book's id, name and author under the three
			// "recomBookListItem" keys, with result code 1.
			Intent intent = new Intent(paramView.getContext(), CreateRecomBookListActivity.class);
			intent.putExtra("recomBookListItemId", item.mQDBookId);
			intent.putExtra("recomBookListItemName", item.mBookName);
			intent.putExtra("recomBookListItemAuthor", item.mAuthor);
			((BaseActivity) paramView.getContext()).setResult(1, intent);
			((BaseActivity) paramView.getContext()).finish();
		} else {
			BookManager.getInstance().setSource("搜索");
			((BaseActivity) paramView.getContext()).showBookDetail(item);
			// The callback only gates the event here; it is never called.
			if (this.holder.callback != null)
				StatTracker.trackEvent("qd_G18", false, new EventParam(20161024, item.eventM), new EventParam(20161025, item.eventKey));
		}
	}
}
