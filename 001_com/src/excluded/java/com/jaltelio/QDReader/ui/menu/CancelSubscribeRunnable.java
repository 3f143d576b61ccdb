/*
 * Background task that asks ChapterAccess to cancel the subscription for the menu's activity and
 * reports the result with a short toast. It reaches the activity through the listener's menu each
 * time.
 */
package com.jaltelio.QDReader.ui.menu;

import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.update.ChapterAccess;

final class CancelSubscribeRunnable implements Runnable {

	CancelSubscribeRunnable(CancelSubscribeClickListener cancelsubscribeclicklistener) {
		listener = cancelsubscribeclicklistener;
	}

	@Override
	public final void run() {
		// A true result shows the success string. A false result shows the failure string, which
		// asks the user to check the network. Only the boolean return is checked here.
		if (ChapterAccess.cancelSubscribe(QDReaderMenu.getActivity(CancelSubscribeClickListener
				.getMenu(listener))))
			QDReaderMenu.getActivity(CancelSubscribeClickListener.getMenu(listener)).toaster
					.show(QDReaderMenu.getActivity(CancelSubscribeClickListener.getMenu(listener)),
							R.string.zhuxiaochenggong, Toast.LENGTH_SHORT);
		else
			QDReaderMenu.getActivity(CancelSubscribeClickListener.getMenu(listener)).toaster
					.show(QDReaderMenu.getActivity(CancelSubscribeClickListener.getMenu(listener)),
							R.string.caozuo_shibai_jianchawangluo, Toast.LENGTH_SHORT);
	}

	
	final CancelSubscribeClickListener listener;
}
