/*
 * Click handler that first sets the BookListView footer text to the refreshing tip, then asks that
 * view to load the next page.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.R;

final class RefreshClickListener implements View.OnClickListener {
	RefreshClickListener(BookListView refreshHeader) {
		this.refreshHeader = refreshHeader;
	}

	@Override
	public final void onClick(View v) {
		refreshHeader.footerNameView.setText(refreshHeader.getStringRes(refreshHeader, R.string.drop_down_to_refresh_list_refreshing_tips));
		refreshHeader.loadNextPage();
	}

	final BookListView refreshHeader;
}
