/*
 * Polls the manager every 3000 ms until URLs appear, then posts one UrlLoadTask per URL to
 * UiHandler's handler, staggered by 3000 ms each. It then marks the manager finished so the loop
 * ends.
 */
package com.tencent.assistant.manager;

import android.os.SystemClock;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.utils.UiHandler;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/****************************************************************
 * 
 * 预加载 异步处理类
 * 
 *****************************************************************/
public final class PrefetchThread extends Thread {

	private PrefetchManager manager;

	public PrefetchThread(PrefetchManager manager) {
		this.manager = manager;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void run() {
		while (!manager.finished) {
			if (manager.urls.size() > 0) {
				for (String url : manager.urls) {
					// pos is the one-based index of the first equal entry, so with three URLs the
					// loads start after 3000, 6000 and 9000 ms. Duplicate URLs share one delay.
					int pos = manager.urls.indexOf(url) + 1;
                        UiHandler.getHandler().postDelayed(new UrlLoadTask(manager,url),pos * 3000);
				}
				manager.finished = true;
			}
			SystemClock.sleep(3000);
		}
	}
}
