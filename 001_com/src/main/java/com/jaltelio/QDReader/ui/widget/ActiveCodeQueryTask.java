package com.jaltelio.QDReader.ui.widget;

import android.os.Message;

import com.jaltelio.QDReader.task.ActiveCodeTask;

/**
 * Sends the entered activation code through the screen's ActiveCodeTask off the main thread and
 * hands the answer (null when there is none) to the screen's handler as message 1001.
 */
final class ActiveCodeQueryTask implements Runnable {
	final CustomActiveCodeMgrDialog dialog;
	final String code;

	ActiveCodeQueryTask(CustomActiveCodeMgrDialog dialog, String code) {
		this.dialog = dialog;
		this.code = code;
	}

	@Override
	public final void run() {
		ActiveCodeTask task = dialog.activeCodeTask;
		Message message = dialog.handler.obtainMessage(1001, task == null ? null : task.redeem(code));
		message.sendToTarget();
	}
}
