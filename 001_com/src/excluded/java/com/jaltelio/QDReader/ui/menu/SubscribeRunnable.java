/*
 * Background subscribe request for one chapter. It fetches the subscribe URL with the chapter id
 * appended, read as UTF-8, and parses the reply as JSON. It toasts success only in one case, and
 * any exception toasts the network-check message.
 */
package com.jaltelio.QDReader.ui.menu;

import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.chapterdownload.ChapterPage;
import com.jaltelio.QDReader.update.ChapterAccess;
import com.jaltelio.QDReader.util.ApiUrls;

import org.json.JSONObject;

final class SubscribeRunnable implements Runnable {
	SubscribeRunnable(PayDialogClickListener onclicklistener, String s) {
		listener = onclicklistener;
		chapterId = s;
	}

	@Override
	public final void run() {
		try {
			// The URL is ApiUrls.subscribeUrl followed directly by the chapter id, with nothing
			// inserted between them.
			String pay = ChapterAccess.request(QDReaderMenu.getActivity(PayDialogClickListener.getMenu(listener)),
					(new StringBuilder(String.valueOf(ApiUrls.subscribeUrl))).append(chapterId).toString(), "UTF-8");
			JSONObject jsonobject = new JSONObject(pay);
			// Success is toasted only when the reply has a content key and the menu's page view is
			// a ChapterPage. Otherwise the run ends with no toast at all.
			if (jsonobject.has("content")
					&& (QDReaderMenu.getPageView(PayDialogClickListener.getMenu(listener)) instanceof ChapterPage))
				QDReaderMenu.getActivity(PayDialogClickListener.getMenu(listener)).toaster.show(
						QDReaderMenu.getActivity(PayDialogClickListener.getMenu(listener)),
						R.string.dingyue_chenggong, Toast.LENGTH_SHORT);
		} catch (Exception exception) {
			// Request failures, JSON parse errors and any other exception all end here.
			exception.printStackTrace();
			QDReaderMenu.getActivity(PayDialogClickListener.getMenu(listener)).toaster.show(
					QDReaderMenu.getActivity(PayDialogClickListener.getMenu(listener)),
					R.string.caozuo_shibai_jianchawangluo, Toast.LENGTH_SHORT);
		}
	}

	final PayDialogClickListener listener;
	private final String chapterId;
}
