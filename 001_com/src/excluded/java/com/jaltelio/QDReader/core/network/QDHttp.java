package com.jaltelio.QDReader.core.network;

import android.app.Application;
import android.content.Context;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class QDHttp
{
	// 使用OkHttp, 若无需使用可改为false
	public static boolean useOkHttp = true;
	
	// 核心代理类，具体可指向
	// 1) ApacheHttpDelegate
	// 2) OkHttpDelegate
	private HttpDelegate delegate;
	/**
	 * Built before the constructor body runs. initOption and all the setters below write into this
	 * one object, which is also the one handed to the delegate.
	 */
	private HttpConfig   config = new HttpConfig(this);
	
	/**
	 * useOkHttp is read again on every call and every construction. Changing it after initialize
	 * gives new instances a delegate whose static initialize was not run here.
	 */
	public static void initialize(Context context)
	{
		if (useOkHttp) {
			OkHttpDelegate.initialize(context);
		} else {
			ApacheHttpDelegate.initialize(context);
		}
	}
	
	public static void initialize(Application application)
	{
		if (useOkHttp) {
			OkHttpDelegate.initialize(application);
		} else {
			ApacheHttpDelegate.initialize(application);
		}
	}
	
	public QDHttp() 
	{
		// The no-argument form defaults initOption to false.
		this(false);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	
	public QDHttp(boolean initOption)
	{
		// Set before the delegate is created, so the value is already in config when config is
		// passed to the delegate constructor.
		config.initOption = initOption;
		
		// 设置执行代理
		if (useOkHttp) {
			delegate = new OkHttpDelegate(config);
		} else {
			delegate = new ApacheHttpDelegate(config);
		}
	}
	
	/**
	 * 使用http缓存
	 * @param isUse
	 */
	public void setUseCache(boolean isUse) {
		config.useCache = isUse;
	}
	
	public void setUseGzip(boolean gzip) {
		config.useGzip = gzip;
	}
	
	public void setTimeout(int timeout) {
		config.timeout = timeout;
	}
	
	public void setRetryOnFail(boolean retry) {
		config.retryOnFail = retry;
	}
	
	public void setShowProgress(boolean showProgress) {
		config.showProgress = showProgress;
	}
	
	public void setCheckNetBitmap(boolean check) {
		config.checkNetBitmap = check;
	}
	
	public void setIgnoreSsl(boolean ignoreSsl) {
		config.ignoreSsl = ignoreSsl;
	}
	
	public void setDebugLog(boolean debugLog) {
		config.debugLog = debugLog;
	}
	
	/**
	 * 异步Get请求URL
	 * @param context
	 * @param url
	 */
	public void get(Context context, String url, QDHttpCallback callback) { 
		delegate.get(context, url, callback); 
	}
	
	/**
	 * 同步请求
	 * @param url       请求URL
	 * @return
	 */
	public QDHttpResp request(String url) { 
		return delegate.request(url);
	}
	
	public void requestAsync(Context context, String url, ArrayList<NameValuePair> params, QDHttpCallback callback) {
		delegate.requestAsync(context, url, params, callback);
	}
	
	/**
	 * 同步请求
	 * @param url       请求URL
	 * @param params    查询参数
	 * @return
	 */
	public QDHttpResp requestSyncWithParams(String url, ArrayList<NameValuePair> params)
	{
		return delegate.requestSyncWithParams(url, params);
	}
	
	/**
	 * 同步请求
	 * @param url       请求URL
	 * @param postData  POST数据
	 * @return
	 */
	public QDHttpResp requestSyncPost(String url, String postData) {
		return delegate.requestSyncPost(url, postData);
	}
	
	public QDHttpResp requestSyncCached(String url, String postData, boolean cached) {
		return delegate.requestSyncCached(url, postData, cached);
	}
	
	/**
	 * These two flags are stored on the shared config and are never reset. They stay set for later
	 * calls on this instance until changed again.
	 */
	public void requestAsyncWithFlags(Context context, String url, String postData, QDHttpCallback callback, boolean ignoreCache, boolean forceRefresh) {
		config.ignoreCache = ignoreCache;					// 忽略缓存
		config.forceRefresh = forceRefresh;
		delegate.requestAsyncWithFlags(context, url, postData, callback);
	}
	
	public void cancelAll() {
		delegate.cancelAll();
	}
	
	public boolean isRunning() {
		return delegate.isRunning();
	}
	
	/**
	 * 异步获取网络图片
	 * @param context
	 * @param url
	 * @param callback
	 */
	public void getBitmap(Context context, String url, QDHttpCallback callback) {
		delegate.getBitmap(context, url, callback);
	}
	
	/**
	 * 同步请求
	 * @param url             请求URL
	 * @param postData        POST数据
	 * @return
	 */
	public QDHttpResp requestSyncBytes(String url, byte[] postData) {
		return delegate.requestSyncBytes(url, postData);
	}
	
	public QDHttpResp requestSyncWithFile(String url, ArrayList<NameValuePair> params, String filePath) {
		return delegate.requestSyncWithFile(url, params, filePath);
	}
	
}
