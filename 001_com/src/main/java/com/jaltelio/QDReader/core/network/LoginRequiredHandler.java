/*
 * Holds one process-wide handler that notifyLoginRequired calls; each setHandler call replaces it.
 * With no handler set, notifications are dropped, and subclasses supply the reaction in
 * onLoginRequired.
 */
package com.jaltelio.QDReader.core.network;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public abstract class LoginRequiredHandler {
	private static LoginRequiredHandler handler;

	public LoginRequiredHandler() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	
	public static void setHandler(LoginRequiredHandler h) {
		handler = h;
	}
	
	public static void notifyLoginRequired() {
		if (handler != null)
			handler.onLoginRequired();
	}
	
	protected abstract void onLoginRequired();
}
