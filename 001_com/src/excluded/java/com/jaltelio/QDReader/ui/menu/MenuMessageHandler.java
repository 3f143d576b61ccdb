/*
 * Handler for message 1, which carries a chapter-load result. It closes the progress dialog, then
 * either refreshes chapters and reloads a VIP current chapter, or shows an error. Every other
 * message code is ignored.
 */
package com.jaltelio.QDReader.ui.menu;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.model.ChapterItem;

final class MenuMessageHandler extends Handler {
	MenuMessageHandler(QDReaderMenu qdreadermenu) {
		menu = qdreadermenu;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 1:
			// The dialog is dismissed only while the activity is not finishing.
			if (!QDReaderMenu.getActivity(menu).isFinishing())
				QDReaderMenu.getProgressDialog(menu).dismiss();
			if (message.arg1 > 0) {
				QDReaderMenu.getActivity(menu).hideMenus();
				QDReaderMenu.getChapterController(menu).refreshChapters();
				ChapterItem chapteritem = QDReaderMenu.getChapterController(menu).getPageAccess()
						.getCurrentChapter();
				// Only vip equal to 1 causes the current chapter to be loaded again.
				if (chapteritem.vip == 1)
					QDReaderMenu.getChapterController(menu).loadChapter(chapteritem);
			} else {
				// A result of zero or less shows the error.
				QDReaderMenu.getChapterController(menu).showError();
			}
		}
	}

	final QDReaderMenu menu;
}
