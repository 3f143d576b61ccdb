/*
 * Handles messages for a ComicDirView on its Looper's thread: what 1 reports a directory load,
 * what 2 only updates the list, and other codes are ignored.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.comic.ui.ComicManagerActivity;

final class ChapterGridHandler extends Handler {
    final ComicDirView owner;

	ChapterGridHandler(ComicDirView comicdirview) {
		this.owner = comicdirview;
	}

	@Override
	public final void handleMessage(Message message) {
		switch(message.what) {
			default:
				break;

			case 1:
				// arg1 0 means the load succeeded. The list content replaces the container's
				// views, then the order button's tag picks refreshDownloads for "desc" or
				// isLoadFinished for "asc" (any other tag does neither), and updateList runs last.
				// Hosts other than ComicManagerActivity always refresh.
				if(message.arg1 == 0) {
					owner.menuContainer.removeAllViews();
					owner.menuContainer.addView(owner.listContentView);
					ComicDirView.showListContent(owner);
					if(owner.activity instanceof ComicManagerActivity) {
						((ComicManagerActivity)owner.activity).orderButton.setVisibility(0);
						if(((ComicManagerActivity)owner.activity).orderButton.getTag().toString().equalsIgnoreCase("desc")) {
							owner.refreshDownloads();
						} else if(((ComicManagerActivity)owner.activity).orderButton.getTag().toString().equalsIgnoreCase("asc")) {
							owner.isLoadFinished();
						}
					} else {
						owner.refreshDownloads();
					}
					owner.updateList();
				} else {
					ComicDirView.callShowNetworkError(owner);
				}
				break;

			case 2:
				owner.updateList();
				break;
		}
	}
}
