/*
 * Runnable that shows one fixed message as a toast in the given context when it runs, so code
 * running off the UI thread can post it to a UI-thread handler.
 */
package com.jaltelio.QDReader.other;

import android.content.Context;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

final class ToastRunnable implements Runnable {
	ToastRunnable(Context context, String msg) {
		this.context = context;
		message = msg;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public void run() {
		QDToast.Show(context, message, 1);
	}
	final Context context;
	final String message;
}
