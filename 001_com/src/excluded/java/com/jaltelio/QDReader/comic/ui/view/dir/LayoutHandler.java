/*
 * Handles layout and load messages for a ComicDownloadView: what 0 switches between a single and a
 * split layout, what 1 reports a load, and what 2 only updates the list.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class LayoutHandler extends Handler {
	final ComicDownloadView owner;

	LayoutHandler(ComicDownloadView comicdownloadview) {
		this.owner = comicdownloadview;
	}

	@Override
	public final void handleMessage(Message message) {
		switch(message.what) {
			default:
				break;
			case 0:
				// Acts only when arg1 differs from checkedPosition, so a repeated position causes
				// no relayout. Position 0 hides the split part and gives allLayout weight 1; any
				// other position shows it, with allLayout and splitContent weighted 23 to 13, so
				// 360 px shared by just these two gives 230 and 130.
				if(message.arg1 != owner.checkedPosition) {
					if(message.arg1 == 0) {
						owner.splitImage.setVisibility(View.GONE);
						owner.splitContent.setVisibility(View.GONE);
						owner.allLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0, -1, 1.0F));
					} else {
						owner.splitImage.setVisibility(View.VISIBLE);
						owner.splitContent.setVisibility(View.VISIBLE);
						owner.allLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0, -1, 23F));
						owner.splitContent.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0, -1, 13F));
					}
					owner.invalidate();
					owner.checkedPosition = message.arg1;
				}
				break;

			case 1:
				// arg1 0: the download menu replaces the container's views and the chapters are
				// sorted by the order button's tag before updateList. Any other value shows
				// loading instead.
				if(message.arg1 == 0) {
					owner.menuContainer.removeAllViews();
					owner.menuContainer.addView(owner.downloadMenu);
					ComicDownloadView.showListContent(owner);
					owner.activity.orderButton.setVisibility(0);
					if(owner.activity.orderButton.getTag().toString().equalsIgnoreCase("desc")) {
						owner.downloadManager.sortDescending();
					} else if(owner.activity.orderButton.getTag().toString().equalsIgnoreCase("asc")) {
						owner.downloadManager.sortAscending();
					}
					owner.updateList();
				} else {
					ComicDownloadView.callShowLoading(owner);
				}
				break;

			case 2:
				owner.updateList();
				break;
		}
	}
}
