/*
 * Opens the same item menu as the moreImg tap in ItemClickListener, using the BookShelfItem2
 * tagged on the long-pressed view.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.components.entity.BookShelfItem2;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ItemLongClickListener implements View.OnLongClickListener {
	final ChapterListAdapter	owner;

	ItemLongClickListener(ChapterListAdapter owner) {
		this.owner = owner;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		BookShelfItem2 book = (BookShelfItem2) v.getTag();
		ChapterListAdapter.showItemMenu(owner,book);
		// Returning true consumes the long press, so Android does not also deliver an ordinary
		// click on release.
		return true;
	}

}
