/*
 * Runnable that writes the current book's data through BookDataWriter, using the session and book
 * id held by the activity's mingjuLines. It then passes the write result to the menu's handler as
 * message 1, or toasts a failure if anything throws.
 */
package com.jaltelio.QDReader.ui.menu;

import android.os.Message;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.comicdownload.BookDataWriter;

final class ChapterLoadTask implements Runnable {
	ChapterLoadTask(QDReaderMenu qdreadermenu) {
		menu = qdreadermenu;
	}

	@Override
	public final void run() {
		try {
			// Half-second pause before the write. An interrupt is only printed, and the write
			// still runs.
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		try {
			int result = BookDataWriter.write(
					QDReaderMenu.getActivity(menu).mingjuLines.session,
					QDReaderMenu.getActivity(menu).mingjuLines.bookId, QDReaderMenu.getActivity(menu).app);
			// The result is handed to the menu's handler on the UI thread
			Message msg = new Message();
			msg.what = 1;
			// arg1 carries the write result. The receiving handler counts a value above zero as
			// success.
			msg.arg1 = result;
			QDReaderMenu.getHandler(menu).sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			QDReaderMenu.getActivity(menu).showToast(QDReaderMenu.getActivity(menu).getString(R.string.dakaishujishibai_qingjianchasdkahou));
		}
	}

	final QDReaderMenu menu;
}
