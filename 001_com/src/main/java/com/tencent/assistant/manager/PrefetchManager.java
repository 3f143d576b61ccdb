/*
 * Collects page URLs to prefetch and starts a PrefetchThread that schedules them. urls, webView
 * and finished are package-private state shared with PrefetchThread and UrlLoadTask. The thread
 * reads urls and sets finished, and the first task to run creates the shared webView.
 */
package com.tencent.assistant.manager;

import com.tencent.assistant.oem.superapp.js.component.WebViewContainer;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/****************************************************************
 * 
 * 预加载 处理类
 * 
 *****************************************************************/
public final class PrefetchManager {

	private static PrefetchManager instance;
	ArrayList<String> urls = new ArrayList<String>();
    WebViewContainer webView;
    boolean finished;

    private PrefetchThread thread;
    
    public PrefetchManager(){
    	if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
    		System.out.print(AntiLazyLoad.class);
    	}
    	finished = false;
    	thread = new PrefetchThread(this);
    }
    
	public static synchronized PrefetchManager getInstance(){
        if (instance == null) {
        	instance = new PrefetchManager();
        }
        return instance;
    }
	
	/**
	 * Only the map's values are kept, in key-set iteration order, and the keys are dropped. The
	 * thread is created idle in the constructor and started here.
	 */
	public void addUrls(Map<Integer, String> map){
		Set keySet = map.keySet();
		for(Object key:keySet){
			String dependUrl = map.get(key);
			urls.add(dependUrl);
		}
		thread.start();
	}
}
