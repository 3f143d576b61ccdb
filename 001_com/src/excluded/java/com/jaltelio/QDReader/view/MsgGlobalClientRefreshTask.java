/*
 * Wraps a MsgGlobalClientView refresh in a Runnable, so whoever schedules it can run refreshView
 * later.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class MsgGlobalClientRefreshTask implements Runnable {
	final MsgGlobalClientView view;
	MsgGlobalClientRefreshTask(MsgGlobalClientView view)
	{
		this.view = view;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public void run() {
		view.refreshView();
	}
}
