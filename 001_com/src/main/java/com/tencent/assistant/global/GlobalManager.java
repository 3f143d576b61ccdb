/*
 * Holds process-wide state: the context, the event controller and dispatcher, page URLs keyed by
 * feature id, and the selected server type. Construction initializes the SDK and then caches the
 * server type from ServerSettings. setServerType writes the type back to ServerSettings and runs
 * ServerChangeHandler.
 */
package com.tencent.assistant.global;

import android.content.Context;

import com.tencent.assistant.engine.ServerChangeHandler;
import com.tencent.assistant.oem.superapp.event.EventController;
import com.tencent.assistant.oem.superapp.event.EventDispatcher;
import com.tencent.assistant.supersdk.TADownloadSdkManager;
import com.thirdparty.sdk.core.init.SdkInitializer;

import java.util.Collection;
import java.util.Map;

public class GlobalManager {

	/**
	 * Every constructor call assigns this, so a later new GlobalManager() replaces the instance
	 * that self() returns.
	 */
	private static GlobalManager instance;
	private int serverType = 0;
	private Map<Integer, String> pageUrls;

	/**
	 * Field initializers run before the constructor body, so this is already set when initSdk
	 * receives it.
	 */
	private Context context = TADownloadSdkManager.getInstance().getContext();
    private EventController eventController;
    private EventDispatcher eventDispatcher;

	public GlobalManager() {
		instance = this;
		
		// 创建事件控制器和事件分发器
        eventController = EventController.getInstance();
        eventDispatcher = EventDispatcher.getInstance(eventController);
        initSdk(context);

		// Fills the cached field that getSeverAdress switches on.
		loadServerType();
	}

	public static GlobalManager self() {
		if (instance == null) {
			instance = new GlobalManager();
		}

		return instance;
	}

	public Context getContext() {
		// If the context was null at construction, this asks TADownloadSdkManager again.
		if (context == null) {
			return TADownloadSdkManager.getInstance().getContext();
		}
        return context;
    }
	
	public EventController getEventController(){
	    return eventController;
	}
	
	public EventDispatcher getEventDispatcher(){
	    return eventDispatcher;
	}
	
	/**
	 * 保存小应用的功能项的url地址
	 * 
	 * @param mPageUrls
	 */
	public void savePageUrl(Map<Integer, String> mPageUrls) {
		pageUrls = mPageUrls;
	}

	/**
	 * 根据功能id获取url
	 * 
	 * @param id
	 * @return
	 */
	public String getPageUrl(int id) {
		String url = null;
		if (pageUrls != null) {
			// Null both when the id has no entry and when no map has been saved.
			url = pageUrls.get(id);
		}
		return url;
	}
	
	public Collection<String> getAllPageUrls(){
	    Collection<String> urls = null;
	    if (pageUrls != null){
	        urls = pageUrls.values();
	    }
	    
	    return urls;
	}

	// 设置如下3中server类型，
	// 0：正式服务器
	// 1：测试服务器
	// 2:本地模式
	public void setServerType(int type) {
		// An unchanged type returns without touching ServerSettings or notifying
		// ServerChangeHandler.
		if (serverType != type) {
			serverType = type;
			ServerSettings.getInstance().setServerType(serverType);
			ServerChangeHandler query=new ServerChangeHandler();
			query.handle();
		}
	}
	
	public int getServerType() {
		// Reads ServerSettings, not the cached field that getSeverAdress uses.
		return ServerSettings.getInstance().getServerType();
	}

	/**
	 * Same update as setServerType, but ServerChangeHandler is not run.
	 */
	public void setServerTypeDebugMode(int type) {
		if (serverType != type) {
			serverType = type;
			ServerSettings.getInstance().setServerType(serverType);
		}
	}

	public String getSeverAdress() {
		String adress = Constants.ServerAddress.FORMAL;
		switch (serverType) {
		case 0:
			adress = Constants.ServerAddress.FORMAL;
			break;
		case 1:
			adress = Constants.ServerAddress.TEST;
			break;
		case 2:
			adress = Constants.ServerAddress.LOCAL;
			break;
		// Any value outside 0 to 2, such as 5, falls back to the formal address.
		default:
			adress = Constants.ServerAddress.FORMAL;
			break;
		}

		return adress;
	}

	private void initSdk(Context context_) {
		SdkInitializer.setDebugMode(false);
	    SdkInitializer.init(context_, new SdkInitCallback(this));
	    
	}

	private void loadServerType() {
		serverType = ServerSettings.getInstance().getServerType();
	}
	
}
