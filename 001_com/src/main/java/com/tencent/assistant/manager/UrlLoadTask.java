/*
 * Loads one prefetch URL into the manager's shared WebViewContainer when UiHandler runs it;
 * PrefetchThread posts these tasks.
 */
package com.tencent.assistant.manager;

import com.tencent.assistant.oem.superapp.js.component.WebViewContainer;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.utils.AppLogger;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/****************************************************************
 * 
 * 加载预加载页面
 * 
 *****************************************************************/
final class UrlLoadTask implements Runnable {

	private String url;
	private PrefetchManager manager;
	
	UrlLoadTask(PrefetchManager manager,String url){
		this.manager = manager;
		this.url = url;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	
	@Override
	public void run() {
		// The container is created by whichever task runs first and reused by the rest.
		if(manager.webView == null){
			manager.webView = new WebViewContainer(null);
		}
		// Adds prefetch=1 to the fragment: "a.html" becomes "a.html#prefetch=1" and "a.html#t=1"
		// becomes "a.html#t=1&prefetch=1". The test looks for any "#", so "a#" becomes
		// "a#&prefetch=1".
		String loadUrl = url.contains("#") ? (url + "&prefetch=1") : (url + "#prefetch=1"); 
		manager.webView.loadUrl(loadUrl);
		AppLogger.info("devuser","loadUrl "+loadUrl);
	}

}
