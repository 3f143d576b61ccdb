/*
 * Switches the ranking screen to the tab whose label was clicked.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.TextView;

final class RankTabClickListener implements View.OnClickListener {
	
	final BookStore_PaiHang_Activity activity;

	RankTabClickListener(BookStore_PaiHang_Activity bookstorepaihangactivity)
	{
		activity = bookstorepaihangactivity;
	}

	@Override
	public final void onClick(View view)
	{
		// The clicked view must be a TextView tagged with a BookStoreDataHolder. Its total becomes
		// the top id and its count the tab index.
		BookStoreDataHolder bookstoredataholder = (BookStoreDataHolder) ((TextView) view).getTag();
		activity.topId = bookstoredataholder.total;
		int index = bookstoredataholder.count;
		BookStore_PaiHang_Activity.updateTitleColors(activity, index);
		activity.selectTitle(index);
	}
}
