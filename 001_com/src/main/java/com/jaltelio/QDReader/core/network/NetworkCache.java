/*
 * Stores HTTP response text in CacheManager's storage under a caller's key. Each entry is prefixed
 * with an expiry in epoch milliseconds and a comma, and is read back as a CacheEntry that marks
 * fresh or stale data. cacheResponse takes the expiry from the Expires header of a response whose
 * first Cache-Control value is exactly "public", or uses expiry 0 when forced. One lock serialises
 * clear, cacheResponse, getEntry and getRawValue on this singleton; put and putWithExpiry do not
 * take it themselves.
 */
package com.jaltelio.QDReader.core.network;

import android.text.TextUtils;

import com.jaltelio.QDReader.core.cache.CacheManager;
import com.jaltelio.QDReader.core.cache.CacheStorage;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class NetworkCache {
	private static NetworkCache instance;
	
	private final Object lock;
	
	private NetworkCache() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		lock = new Object();
	}
	
	public static synchronized NetworkCache getInstance() {
		if (instance == null)
			instance = new NetworkCache();
		return instance;
	}
	
	/**
	 * Example: text "body" with expiry "5000" is stored as "5000,body".
	 */
	private void putWithExpiry(String key, String value, String expiry) {
		StringBuilder entryValue = new StringBuilder();
		entryValue.append(expiry);
		entryValue.append(",");
		entryValue.append(value);
		
		CacheManager.getStorage().put(key, entryValue.toString());
	}
	
	/**
	 * This writes the value with no expiry prefix. getEntry expects that prefix, and when parsing
	 * it throws, getEntry logs the error and returns null.
	 */
	public void put(String key, String value){
		CacheManager.getStorage().put(key, value);
	}
    public void clear(String key) {
    	QDLog.d("clearCache:" + key);
        synchronized (lock) {
           if (!TextUtils.isEmpty(key)) {
               CacheStorage storage = CacheManager.getStorage();
               if (storage.contains(key)) {
                   // Clearing writes an empty string, which getEntry treats as a miss. Keys that
                   // are not already stored are left alone.
                   storage.put(key, "");
               }
           }
        }
    }
    
	public void cacheResponse(HttpResponse response, String key, String rspText, boolean force) {
		synchronized (lock) {
			// Null or empty text is never cached, so clear's empty marker cannot be written by
			// this method.
			if (rspText == null || rspText.length() == 0)
				return;
			
			try {
				Header[] cacheCtlHeaders = response.getHeaders("Cache-Control");
				Header[] expireHeaders;
				if (cacheCtlHeaders != null && cacheCtlHeaders.length > 0 && "public".equals(cacheCtlHeaders[0].getValue())
						&& (expireHeaders = response.getHeaders("Expires")) != null && expireHeaders.length > 0) {
					// The header is parsed with the HTTP date pattern and English names. If
					// parsing fails, the catch below logs it and nothing is stored.
					long expire = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH).parse(expireHeaders[0].getValue()).getTime();
					putWithExpiry(key, rspText, expire+"");
				}
				else if (force) {
					// With current clock values, expiry 0 is always in the past, so getEntry
					// returns a forced entry only when allowStale is true, and then with state 0.
					putWithExpiry(key, rspText, "0");	
				}
			} catch (Exception e) {
				QDLog.exception(e);
			}
		}
	}
	
	public CacheEntry getEntry(String key, boolean allowStale) {
		synchronized (lock) {
			try {
				if (TextUtils.isEmpty(key)) {
					return null;
				} else {
					String value = CacheManager.getStorage().get(key);
					if (value != null && value.length() != 0) {
						// The split is at the first comma, so commas in the cached text survive. A
						// value with no comma makes substring throw, and the lookup returns null.
						String expiry = value.substring(0, value.indexOf(","));
						long timeExpiry = Long.parseLong(expiry);
						value = value.substring(value.indexOf(",") + 1, value.length());

						// Example: for expiry 5000 with the clock at 4000, the state is 1. With
						// the clock at 6000, the state is 0 when allowStale is true; otherwise the
						// result is null.
						if (System.currentTimeMillis() < timeExpiry) {
							// 缓存在有效期内
							return new CacheEntry(this, 1, value);
						} else if (allowStale) {
							// 缓存过期，但是允许使用过期缓存
							return new CacheEntry(this,
									0, value);
						}
					}
				}
			} catch (Exception exception) {
				QDLog.exception(exception);
				QDLog.e(exception.getMessage());
			}

			return null;
		}
	}
	
	/**
	 * Returns the stored string as is, including any expiry prefix; an empty key gives null.
	 */
	public String getRawValue(String key) {
		synchronized (lock) {
			try {
				if (TextUtils.isEmpty(key)) {
					return null;
				} else {
					String value = CacheManager.getStorage().get(key);
					return value;
				}
			} catch (Exception exception) {
				QDLog.exception(exception);
				QDLog.e(exception.getMessage());
			}

			return null;
		}

	}
}
