/*
 * Holds a cache key string and a long time, set once in the constructor and read back through
 * getters, together with the ChapterLoader passed in.
 */
package com.jaltelio.QDReader.components.book;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ChapterCacheKey
{
	final ChapterLoader loader;
	
	private String cacheKey;
	private long cacheTime;
	public ChapterCacheKey(ChapterLoader loader, String key, long time)
	{
		this.loader = loader;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
		
		cacheKey = key;
		cacheTime = time;
	}
	public String getCacheKey()
	{
		return cacheKey;
	}
	public long getCacheTime()
	{
		return cacheTime;
	}
}
