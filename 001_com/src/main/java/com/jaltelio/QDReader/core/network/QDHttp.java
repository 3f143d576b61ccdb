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
	private HttpRequestService delegate;
	/**
	 * Built before the constructor body runs. initOption and all the setters below write into this
	 * one object, which is also the one handed to the delegate.
	 */
	private RequestFlags config = new RequestFlags(this);
	
	/**
	 * useOkHttp is read again on every call and every construction. Changing it after initialize
	 * gives new instances a delegate whose static initialize was not run here.
	 */
	public static void initialize(Context context)
	{
		if (useOkHttp) {
			OkHttpRequester.initialize(context);
		} else {
			ApacheHttpDelegate.initialize(context);
		}
	}
	
	public static void initialize(Application application)
	{
		if (useOkHttp) {
			OkHttpRequester.initialize(application);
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
		config.isCancelled = initOption;
		
		// 设置执行代理
		if (useOkHttp) {
			delegate = new OkHttpRequester(config);
		} else {
			delegate = new ApacheHttpDelegate(config);
		}
	}
	
	/**
	 * 使用http缓存
	 * @param isUse
	 */
	public void setUseCache(boolean isUse) {
		config.allowDiskCache = isUse;
	}
	
	public void setUseGzip(boolean gzip) {
		config.keepAlive = gzip;
	}
	
	public void setTimeout(int timeout) {
		config.retryCount = timeout;
	}
	
	public void setRetryOnFail(boolean retry) {
		config.shouldRetry = retry;
	}
	
	public void setShowProgress(boolean showProgress) {
		config.isStreaming = showProgress;
	}
	
	public void setCheckNetBitmap(boolean check) {
		config.verifyResponse = check;
	}
	
	public void setIgnoreSsl(boolean ignoreSsl) {
		config.allowNetwork = ignoreSsl;
	}
	
	public void setDebugLog(boolean debugLog) {
		config.isDebug = debugLog;
	}
	
	/**
	 * 异步Get请求URL
	 * @param context
	 * @param url
	 */
	public void get(Context context, String url, QDHttpCallback callback) { 
		delegate.getAsync(context, url, callback); 
	}
	
	/**
	 * 同步请求
	 * @param url       请求URL
	 * @return
	 */
	public QDHttpResp request(String url) { 
		return delegate.getSync(url);
	}
	
	public void requestAsync(Context context, String url, ArrayList<NameValuePair> params, QDHttpCallback callback) {
		delegate.postAsync(context, url, params, callback);
	}
	
	/**
	 * 同步请求
	 * @param url       请求URL
	 * @param params    查询参数
	 * @return
	 */
	public QDHttpResp requestSyncWithParams(String url, ArrayList<NameValuePair> params)
	{
		return delegate.postSync(url, params);
	}
	
	/**
	 * 同步请求
	 * @param url       请求URL
	 * @param postData  POST数据
	 * @return
	 */
	public QDHttpResp requestSyncPost(String url, String postData) {
		return delegate.requestSync(url, postData);
	}
	
	public QDHttpResp requestSyncCached(String url, String postData, boolean cached) {
		return delegate.requestSyncCacheable(url, postData, cached);
	}
	
	/**
	 * These two flags are stored on the shared config and are never reset. They stay set for later
	 * calls on this instance until changed again.
	 */
	public void requestAsyncWithFlags(Context context, String url, String postData, QDHttpCallback callback, boolean ignoreCache, boolean forceRefresh) {
		config.useMemoryCache = !ignoreCache;					// 忽略缓存
		config.forceRefresh = forceRefresh;
		delegate.requestAsync(context, url, postData, callback);
	}
	
	public void cancelAll() {
		delegate.cancel();
	}
	
	public boolean isRunning() {
		return !delegate.isFinished();
	}
	
	/**
	 * 异步获取网络图片
	 * @param context
	 * @param url
	 * @param callback
	 */
	public void getBitmap(Context context, String url, QDHttpCallback callback) {
		delegate.getAsyncSimple(context, url, callback);
	}
	
	/**
	 * 同步请求
	 * @param url             请求URL
	 * @param postData        POST数据
	 * @return
	 */
	public QDHttpResp requestSyncBytes(String url, byte[] postData) {
		return delegate.postBytes(url, postData);
	}
	
	public QDHttpResp requestSyncWithFile(String url, ArrayList<NameValuePair> params, String filePath) {
		return delegate.uploadImage(url, params, filePath);
	}
	

	// The names below are the ones QDHttp's callers use for the calls above.

	public static void init(Application application) {
		initialize(application);
	}

	/** Cancels the requests started with this Activity as context. */
	public static void cancelRequests(Context context) {
		OkHttpRequester.cancelByContext(context);
	}

	public void setCacheEnabled(boolean isUse) {
		setUseCache(isUse);
	}

	public void setRetryEnabled(boolean retry) {
		setRetryOnFail(retry);
	}

	public void setShowLoading(boolean showProgress) {
		setShowProgress(showProgress);
	}

	/** With false, a cached answer is not read before the request (requestAsyncWithFlags' ignoreCache). */
	public void setLoadCacheFirst(boolean loadCacheFirst) {
		config.useMemoryCache = loadCacheFirst;
	}

	/** Whether a cached answer is tried before the request; the same flag as setLoadCacheFirst. */
	public void setTryCache(boolean tryCache) {
		setLoadCacheFirst(tryCache);
	}

	public void setForceReload(boolean forceRefresh) {
		config.forceRefresh = forceRefresh;
	}

	/** Marks the requests as made in the background (sent in the User-Agent). */
	public void setBackgroundRefresh(boolean background) {
		config.isCancelled = background;
	}
	
	public void setNeedLogin(boolean needLogin) {
		config.needLogin = needLogin;
	}

	public QDHttpResp get(String url) {
		return request(url);
	}

	public void post(Context context, String url, ArrayList<? extends NameValuePair> params, QDHttpCallback callback) {
		requestAsync(context, url, params == null ? null : new ArrayList<NameValuePair>(params), callback);
	}

	public void postForm(Context context, String url, ArrayList<? extends NameValuePair> params, QDHttpCallback callback) {
		post(context, url, params, callback);
	}

	public QDHttpResp postSync(String url, ArrayList<? extends NameValuePair> params) {
		return requestSyncWithParams(url, params == null ? null : new ArrayList<NameValuePair>(params));
	}
}
