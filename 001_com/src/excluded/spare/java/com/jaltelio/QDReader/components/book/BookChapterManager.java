/*
 * Keeps one book's chapter list in memory for the current user and keeps it in step with the local
 * database and the server. getInstance reuses up to three per-book managers held in a shared LRU
 * cache. Building a manager loads chapters from ChapterDao, sorts them and builds id-to-chapter
 * and id-to-index maps, so every lookup by id or position rests on that sorted order.
 * fetchChapterList requests chapters newer than the latest local update time, parses them, merges
 * them into the database and reloads the list. Chapter downloads are handed to ChapterLoader.
 */
package com.jaltelio.QDReader.components.book;

import android.net.Uri;
import androidx.collection.LongSparseArray;
import androidx.collection.LruCache;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.StringRes;
import com.jaltelio.QDReader.components.parser.ChapterListParser;
import com.jaltelio.QDReader.components.parser.ChapterListResult;
import com.jaltelio.QDReader.components.parser.ChapterUpdate;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.repository.entity.VolumeItem;
import com.jaltelio.QDReader.components.sqlite.ChapterDao;
import com.jaltelio.QDReader.components.sqlite.ChapterTableDao;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.report.EventTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class BookChapterManager  
{
	private ArrayList<Chapter> chapters;
	private long bookId;
	private LongSparseArray<Chapter> chapterMap;
	private LongSparseArray<Integer> chapterIndexMap;
	private boolean hasNewChaptersFlag;
	private boolean reload;
	/**
	 * Lets only one list request run at a time. It is cleared outside the synchronized block, and
	 * volatile makes that clear visible to the next caller's check.
	 */
	private volatile boolean requesting = false;
	private boolean enableDownloadAll = true;
	private boolean offline;
	private boolean freeLimit;
	private String freeLimitMsg;
	/**
	 * Holds ids added through addPendingChapter; it is replaced by an empty list whenever the maps
	 * are rebuilt.
	 */
	private ArrayList<Long> pendingChapterIds;
	private long lastRequestTime = 0;
	
	/**
	 * Created lazily by ensureCache; getInstance and release are synchronized on the class.
	 */
	private static LruCache<Long, BookChapterManager> cache;
	
	/**
	 * Private so that instances come only from getInstance. Every field is still null here, so
	 * clearData does nothing and the real work is the load in refreshChapters.
	 */
	private BookChapterManager(long bookId)
	{
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
		this.bookId = bookId;
		
		clearData();
		
		refreshChapters();
	}
	
	private static void ensureCache()
	{
		if(cache == null)
			cache = new BookChapterCache(3);
	}
	
	private void refreshChapters()
	{
		loadChapters();
	}
	
	/**
	 * Sorting must come before indexing, because chapterIndexMap stores sorted positions; indexing
	 * first would record positions that no longer match the list.
	 */
	private synchronized void loadChapters()
	{
		this.chapters = new ChapterDao(this.bookId, QDUserManager.getInstance().getUserId()).loadChapters();
		sortChapters();

		buildIndexMaps();
	}

	/**
	 * Null entries are skipped but still occupy a position. If two chapters share an id, the later
	 * position wins in both maps. Example: sorted ids [5, 9, 12] map id 9 to index 1.
	 */
	private void buildIndexMaps()
	{
		chapterMap = new LongSparseArray<Chapter>();
		chapterIndexMap = new LongSparseArray<Integer>();
		pendingChapterIds = new ArrayList<Long>();
		for (int index = 0; index < chapters.size(); index++)
		{
			Chapter chapterItem = chapters.get(index);
			if (chapterItem == null)
				continue;
			
			chapterMap.put(chapterItem.chapterId, chapterItem);
			chapterIndexMap.put(chapterItem.chapterId, index);

		}
	}
	
	/**
	 * A cache hit also marks the book as most recently used; a miss loads from the database while
	 * the class lock is held.
	 */
	public static synchronized BookChapterManager getInstance(long bookId)
	{
		ensureCache();
		
		BookChapterManager chapters = cache.get(bookId);
		if(chapters == null)
		{
			chapters = new BookChapterManager(bookId);
			
			cache.put(bookId, chapters);
		}
		
		return chapters;
	}
	
	/**
	 * This only drops the cache entry; the next getInstance for the book builds and loads a new
	 * manager.
	 */
	public static synchronized void release(long bookId)
	{
		if (cache != null)
			cache.remove(bookId);
	}
	
	/**
	 * A paid chapter counts only if the file at getChapterPath exists, while a free chapter may
	 * also use the file at getAltChapterPath. An unknown id or an unbuilt map gives false.
	 */
	public boolean isChapterDownloaded(long chapterId)
	{
		if(chapterMap == null)
		{
			return false;
		}
		
		Chapter item = chapterMap.get(chapterId);
		if(item == null)
		{
			return false;
		}
		
		File file = new File(ChapterLoader.getChapterPath(bookId, item));
		if(item.isVip == 1)
			return file.exists();
		
		if (file.exists())
			return true;
		
		file = new File(ChapterLoader.getAltChapterPath(bookId, item));
		return file.exists();
	}
	

	
	/**
	 * An unknown id yields -1, and the last position has no successor; both return null. Example:
	 * with 10 chapters, index 8 returns the chapter at 9, and index 9 returns null.
	 */
	public Chapter getNextChapter(long chapterId)
	{
		int index = chapterIndexMap.get(chapterId, -1);		
		if (index < 0 || index >= (chapters.size() - 1))
			return null;
		
		return chapters.get(index + 1);
	}
	
	/**
	 * An unknown id maps to -1, which equals size - 1 only when the list is empty.
	 */
	public boolean isLastChapter(long chapterId)
	{
		if (chapterIndexMap == null || chapters == null)
			return false;
		return (chapterIndexMap.get(chapterId, -1) == chapters.size() - 1);
	}
	
	/**
	 * Returns a shallow copy: callers may reorder or resize it freely, but the Chapter objects
	 * themselves are shared.
	 */
	public ArrayList<Chapter> getChapterList()
	{
	    return chapters != null ? (ArrayList<Chapter>)chapters.clone() : null;
	}
	
	private void sortChapters()
	{
		ChapterComparator comparator = new ChapterComparator(this);
		
		Collections.sort(chapters, comparator);
	}
	
	public Chapter getChapterById(long chapterId)
	{
		if(chapterMap == null || chapterMap.size() <= 0)
		{
			if(chapterMap == null)
				QDLog.e("map is null");
			else if (chapterMap.size() == 0)
				QDLog.e("map size 0");
			
			return null;
		}
		
    	return chapterMap.get(chapterId);
	}
	
	public Chapter getChapterAt(int index)
	{
		if(chapters == null || chapters.size() <= 0 || index >= chapters.size())
			return null;
		
		return chapters.get(index);
	}
	
	/**
	 * A missing map or an unknown id gives 0. A found index of 0 is replaced by size - 1 unless
	 * the first chapter's id is -10000. Example: with 20 chapters and a first id other than
	 * -10000, the chapter at position 0 yields 19.
	 */
	public int getChapterIndex(long chapterId)
	{
		if(chapterIndexMap == null)
		{
			return 0;
		}
		
		Integer index = chapterIndexMap.get(chapterId);
		if(index == null)
		{
			return 0;
		}
		
		if(index == 0 && chapters.size() > 0 && chapters.get(index).chapterId != -10000L)
		{
			index = chapters.size() - 1;
		}
		return index;
	}

	public long getChapterIdAt(int index)
	{
		if(chapters == null || chapters.size() == 0)
			return 0;
		
		if(index < 0 || index > (chapters.size()-1))
			return 0;
		
    	return chapters.get(index).chapterId;
	}
	

	
	public String getChapterName(long id)
	{
		Chapter item = chapterMap.get(id);		
		if(item != null)
			return item.chapterName;
		
		return "";
	}
	
	public int getChapterCount()
	{
		return chapters==null ? 0 : chapters.size();
	}
	
	//notice：加载章节
	public int loadChapterList(boolean force, boolean updateFile)
	{
		return fetchChapterList(false, force, updateFile);
	}
	
	/**
	 * Returns -20020 if a request is already running and -10000 when no response came back. When
	 * the response reports failure, it returns the response's Code; otherwise it returns the
	 * result of parsing. The requesting flag is claimed under the lock and cleared on every
	 * return, and a missed clear would make every later call return -20020.
	 */
	protected int fetchChapterList(boolean isLogin, boolean reload, boolean updateFile)
	{
		int code = 0;
		lastRequestTime = System.currentTimeMillis();
		synchronized (this)
		{
			if(requesting)
			{
				return -20020;
			}else
			{
				requesting = true;
			}
		}
		
		hasNewChaptersFlag = false;
		BookInfo bookInfo = BookManager2.getInstance().getBookInfo(bookId);
		// The latest local chapter update time goes into the request URL; it stays 0 when the book
		// has no BookInfo or reload is set.
		long last = 0;
		if (bookInfo != null)
			last = getLatestUpdateTime();
		
		if(reload)
			last = 0;
		
		int format = 1;
		
		String extraChapterList = "";
		StringBuilder chapterIds = new StringBuilder();
		// With updateFile, format becomes 0 and each local chapter except id -10000 is appended as
		// |id|volumeCode; the leading bar is dropped before encoding. Example: chapter 11 in
		// volume 2 and chapter 12 in volume 3 give 11|2|12|3.
		if(updateFile)
		{
			format = 0;
			int count = 0;
			
			// If memory runs out while building the list, the entries appended so far are still
			// encoded and sent.
			try 
			{
				while(count < chapters.size())
				{			
					Chapter item = chapters.get(count);
					if(item.chapterId != -10000L)
					{
						chapterIds.append("|").append(item.chapterId).append("|").append(item.volumeCode);
					}
					
					count++;
				}
			}
			catch(OutOfMemoryError err)
			{
				QDLog.exception(err);
			}
			extraChapterList = chapterIds.toString();
			if(extraChapterList.length() > 0)
			{
				try {
					extraChapterList = com.jaltelio.QDReader.core.util.StringEncoder.encode(extraChapterList.substring(1));
				} catch (Exception e) {
					extraChapterList = "";
					QDLog.exception(e);
				}
			}
		}
		QDHttpResp resp = null;
		long t = System.currentTimeMillis();
		
		String url = Urls.getChapterListUrl(bookId, last, format, extraChapterList);
		
		QDLog.e("url = " + url);
		
		QDHttp http = new QDHttp(isLogin);
		
		try 
		{			
			resp = http.get(url);
		} 
		catch (Exception e) 
		{
			QDLog.exception(e);
		}
		
		if (resp == null)
		{
			code = -10000;
			
			requesting = false;
			
			return code;
		}

        // Only responses of type 2 are reported here, and the error code is attached only on
        // failure.
        if(resp != null && resp.getType() == 2)
        {
            reportRequest(resp.isSuccess(), System.currentTimeMillis() - lastRequestTime, resp.contentSize, resp.isSuccess()? null : String.valueOf(resp.getErrorCode()));
        }
		
		if (!resp.isSuccess())
		{
			code = resp.Code;
			
			requesting = false;
			
			return code;
		}
		
		QDLog.e("http.get:" + (System.currentTimeMillis() - t));

		// The Data block is read after parsing whatever its result, so the offline, download-all
		// and free-limit fields update even when parsing returned an error code.
		code = parseChapterResponse(resp);
		
		try
		{
            JSONObject json = resp.getJsonObject();
            if (null != json) {
                JSONObject dataJson = json.optJSONObject("Data");
                if (null != dataJson) {
                    enableDownloadAll = dataJson.optInt("EnableDownloadAll", 1) == 1;
                    offline = dataJson.optInt("IsOffline", 0) == 1;
                    if (offline) {
                        if (bookInfo != null)
                            BookManager2.getInstance().updateBookField(bookInfo.bookId, "IsOffline", "1");
                    }
                    else {
                        if (bookInfo != null)
                            BookManager2.getInstance().updateBookField(bookInfo.bookId, "IsOffline", "0");
                    }
                    
                    freeLimit = "1".equals(dataJson.optString("IsFreeLimit", "0"));
                    freeLimitMsg = dataJson.optString("IsFreeLimitMsg", "");
                    
                    String hashcode = dataJson.optString("BookCoverImgHashCode");
                    updateBookCover(hashcode, bookId);
                }
                else if (code == -101 && json.optString("Message").equals(ApplicationContext.getInstance().getString(StringRes.shujibucunzai))) {
                    if (bookInfo != null)
                        BookManager2.getInstance().updateBookField(bookInfo.bookId, "IsOffline", "1");
                }
                else {
                    if (bookInfo != null)
                        BookManager2.getInstance().updateBookField(bookInfo.bookId, "IsOffline", "0");
                }
            }
		}
		catch (Exception e) 
		{
			reportRequest(false, System.currentTimeMillis() - lastRequestTime, -1, String.valueOf(-10006));
			QDLog.exception(e);		
		}
		catch(OutOfMemoryError e)
		{
			QDLog.exception(e);
		}
		
		requesting = false;
		return code;
	}

    /**
     * Removes the local file and the chapter's rows in both db helpers before starting task 3, so
     * the task begins with no stored copy. A null item does nothing.
     */
    public void unlockChapter(Chapter item, DownloadListener2 listener)
	{
		if (item != null)
		{
			ChapterLoader.deleteChapterFile(bookId, item);// 先删除本地文件
			BookInfoDbHelper.getInstance().deleteByIds(bookId, item.chapterId);
			ChapterInfoDbHelper.getInstance().deleteByIds(bookId, item.chapterId);
			startChapterTask(3, item.chapterId, false, listener);
		}
	}
	
	/**
	 * Returns the parser's error code when parsing fails, -20005 when BookManager2 rejects the
	 * server time, and -20002 when chapters or volumes are missing. Otherwise it returns what
	 * mergeChapters returns. Each of these failures is also reported to the event tracker.
	 */
	private int parseChapterResponse(QDHttpResp resp)
	{
		int code = 0;
		long t = System.currentTimeMillis();
		
		BookInfo bookInfo = BookManager2.getInstance().getBookInfo(bookId);
		ChapterListResult result = ChapterListParser.getResult();
		if(!result.parse(resp.getData()))
		{
			code = result.getErrorCode();
			reportRequest(false, System.currentTimeMillis() - lastRequestTime, resp.contentSize, String.valueOf(code));
			return code;
		}
				

		QDLog.d("IsReload = " + result.getIsReload());
		
		// When IsReload is 1, the stored chapters and volumes are wiped and the list and id map
		// cleared. mergeChapters then finds no known ids and inserts every parsed chapter as new.
		reload = (result.getIsReload() == 1);
		if(result.getIsReload() == 1)
		{
			new ChapterDao(bookId, QDUserManager.getInstance().getUserId()).clearChapters();
			new ChapterTableDao(bookId, QDUserManager.getInstance().getUserId()).clearVolumes();
			chapters.clear();
			chapterMap.clear();
		}
		t = System.currentTimeMillis();
		if(bookInfo != null && !BookManager2.getInstance().checkLatestTime(result.getServerTime()))
		{
			reportRequest(false, System.currentTimeMillis() - lastRequestTime, resp.contentSize, String.valueOf(-20005));
			return -20005;
		}
		
		t = System.currentTimeMillis();
		// This local list of parsed chapters hides the field of the same name for the rest of the
		// method.
		ArrayList<Chapter> chapters = result.getChapters();
		if(chapters == null)
		{
			reportRequest(false, System.currentTimeMillis() - lastRequestTime, resp.contentSize, String.valueOf(-20002));
			return -20002;
		}
		
		ArrayList<VolumeItem> volumes = result.getVolumes();
		if(volumes == null)
		{
			reportRequest(false, System.currentTimeMillis() - lastRequestTime, resp.contentSize, String.valueOf(-20002));
			return -20002;
		}
		
		// 处理服务器给出的更新
		try{
			// A server update newer than a known chapter's updateTime deletes that chapter's file,
			// raises its time and appends it to the parsed list. mergeChapters then writes it back
			// as an update.
			ArrayList<ChapterUpdate> updates = result.getUpdates();
			for(int i=0; i<updates.size(); i++)
			{
				ChapterUpdate update = updates.get(i);
				Chapter item = getChapterById(update.chapterId);
				if (item != null && item.updateTime < update.updateTime)
				{
					ChapterLoader.deleteChapterFile(bookId, item);
					item.updateTime = update.updateTime;
					chapters.add(item);
				}
			}
		}catch (Exception e) {
			reportRequest(false, System.currentTimeMillis() - lastRequestTime, resp.contentSize, String.valueOf(-10001));
			QDLog.exception(e);	
		}
		
		code = mergeChapters(chapters, volumes);
		
		if(code != 0)
		{
			reportRequest(false, System.currentTimeMillis() - lastRequestTime, resp.contentSize, String.valueOf(code));
		}
		
		if(chapters.size() > 0)
		{
			
			// The book's chapter count update is given the read chapter's position counted from
			// the end; with no BookInfo, chapter id 0 is looked up.
			int readIndex = BookChapterManager.getInstance(bookId).getReverseIndex(getChapterIndex(bookInfo == null ? 0 : bookInfo.readChapterId));
			
			BookManager2.getInstance().updateChapterCount(bookId, readIndex);
		}
		return code;
		
	}
	
	/**
	 * Sorts the parsed chapters into inserts and updates, depending on whether chapterMap already
	 * has the id, and tracks the chapter with the greatest updateTime. Returns -20065 if the
	 * insert fails, -20066 if the update fails, and otherwise 0; an empty list changes nothing.
	 */
	public int mergeChapters(ArrayList<Chapter> chapters, ArrayList<VolumeItem> volumes)
	{
		long t2;
		
		t2 = System.currentTimeMillis();
		
		QDLog.d("addChapterList size = " + chapters.size());
		
		if(chapters != null && chapters.size()>0)
		{
			long latestChapterId = 0;
			String latestChapterName = null;
			long latestChapterTime = 0;
			ArrayList<Chapter> needInsert = new ArrayList<Chapter>();
			ArrayList<Chapter> needUpdate = new ArrayList<Chapter>();
			for(int i = 0; i< chapters.size(); i++)
			{
				Chapter chapter = chapters.get(i);
				
				if(chapterMap.indexOfKey(chapter.chapterId) > -1)
				{
					needUpdate.add(chapter);
				}
				else
				{
					needInsert.add(chapter);
				}
				
				if (chapter.updateTime > latestChapterTime) {
					latestChapterId = chapter.chapterId;
					latestChapterName = chapter.chapterName;
					latestChapterTime = chapter.updateTime;
				}
			}
			ChapterDao dao = new ChapterDao(bookId, QDUserManager.getInstance().getUserId());

			if (!dao.insertChapters(needInsert))			// 插入新章节
				return -20065;
			if (!dao.updateChapters(needUpdate))			// 更新已有章节
				return -20066;
			
			// Volumes are written only when some chapter changed. hasNewChaptersFlag is true only
			// if at least one chapter was inserted.
			if ((needInsert.size() > 0) || (needUpdate.size() > 0))
			{
				
				new ChapterTableDao(bookId, QDUserManager.getInstance().getUserId()).insertVolumes(volumes);
				
				if(needInsert.size() > 0)
					hasNewChaptersFlag = true;
				else 
					hasNewChaptersFlag = false;
			}
			
			// The latest chapter is recorded only with a nonzero id, a non-empty name and a
			// positive time, and the user-wide latest time only ever increases.
			if (latestChapterId != 0 && !TextUtils.isEmpty(latestChapterName) && latestChapterTime > 0) 
			{
				BookManager2.getInstance().updateLatestChapter(bookId, latestChapterId, latestChapterName, latestChapterTime);
				if (latestChapterTime > QDUserManager.getInstance().getLatestChapterTime()) 
				{
					QDUserManager.getInstance().setLatestChapterTime(latestChapterTime);
				}
			}
		
			
			// Reloading resorts the list and rebuilds both maps, so lookups see the merged
			// chapters.
			refreshChapters();

			
			QDLog.d("重新初始化一下章节列表:" + (System.currentTimeMillis() - t2));
		}
		return 0;
	}
	
	/**
	 * onStart fires here only for a chapter that is not the current one; this path runs the loader
	 * through start rather than startDownload.
	 */
	public void prepareChapter(long chapterId, boolean tringGetExtra, boolean isCurrent, DownloadListener2 listener)
	{
		if(listener != null && !isCurrent)
			listener.onStart();
		
		new ChapterLoader(bookId, chapterId, true, tringGetExtra, listener).start();
	}

    /**
     * downloadChapter, startChapterTask, cacheChapter and refreshChapter differ only in the from
     * value, the reload mode, and whether the loader runs via startDownload or startRefresh.
     */
    public void downloadChapter(long chapterId, boolean tringGetExtra, DownloadListener2 listener) {

        startChapterTask(1, chapterId, tringGetExtra, listener);
    }

    public void startChapterTask(int from, long chapterId, boolean tringGetExtra, DownloadListener2 listener) {

        new ChapterLoader(from, bookId, chapterId, false, tringGetExtra, listener).startDownload();
    }

    public void cacheChapter(int from, long chapterId, boolean tringGetExtra, DownloadListener2 listener) {

        new ChapterLoader(from, bookId, chapterId, false, tringGetExtra, listener).startRefresh();
    }

    public void refreshChapter(long chapterId, boolean tringGetExtra, boolean isCurrent, DownloadListener2 listener) {

        ChapterLoader loader = new ChapterLoader(1, bookId, chapterId, false, tringGetExtra, listener);
        loader.setReloadMode(isCurrent);
        loader.startRefresh();
    }
	
	/**
	 * Example: with 50 chapters, index 0 gives 49 and index 49 gives 0; an empty list gives 0.
	 */
	public int getReverseIndex(int index)
	{
		if(chapters != null && chapters.size() > 0)
			return chapters.size() - index - 1;
		
		return 0;
	}
	
	public long getLatestUpdateTime()
	{
		long t = 0;
		
		int count = 0;
		
		while(count < chapters.size())
		{			
			Chapter item = chapters.get(count);			
			if(t < item.updateTime)
			    t = item.updateTime;
				
			count++;
		}
		
		return t;
	}
	
	private void clearData()
	{
		if(chapters != null)
		{
			chapters.clear();
		}
		if(chapterMap != null)
			chapterMap.clear();
		
		if(chapterIndexMap != null)
		{
			QDLog.e("mChapterIndexMap clear");
			chapterIndexMap.clear();
		}
	}
	
	/**
	 * Synchronized with loadChapters, so the scan never runs while the list is being replaced.
	 */
	public synchronized boolean hasPaidChapter()
	{
		if(chapters != null)
		{
			for(int i=0; i<chapters.size();i++)
			{
				if(chapters.get(i).isVip==1)
					return true;
			}
			return false;
		}
		return  false;
	}
	
	private void reportRequest(boolean success, long time, long size, String errorStatus) 
	{
	    EventTracker.track(success, time, size, errorStatus, "DEV_GETCHAPTERLIST");
    }

	/**
	 * The == compares the unboxed Long element with the primitive id, so values are compared, not
	 * references.
	 */
	public boolean isNotPending(long chapterId) {
		
		for (int i = 0; i < pendingChapterIds.size(); i++)
		{
			if (pendingChapterIds.get(i) == chapterId)
				return false;
		}
		return true;
	}
	
	/**
	 * Skips an empty hash or book id 0. When the stored hash differs, it evicts the cover URL from
	 * Fresco's caches and then saves the new hash.
	 */
	private void updateBookCover(String newHashId, long bookid)
	{
		if (TextUtils.isEmpty(newHashId) || bookid == 0) return;
			
		QDLog.d("removeBookCoverCache newHashId:" + newHashId + " bookid:" + bookid);
		String oldHashId = BookManager2.getInstance().getBookField(bookid, "BookCoverImgHashCode", "");
		if(oldHashId.equals(newHashId))
		{
			QDLog.d("book cover no change");
			return;
		}
		
		QDLog.d("removeBookCoverCache oldHashId:" + oldHashId);
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		
		Uri uri = Uri.parse(Urls.getCoverImageUrl(bookid));
		QDLog.d("removeBookCoverCache uri:" + uri.toString());
        imagePipeline.evictFromCache(uri);
        
    	QDLog.d("insert cover db result :" + BookManager2.getInstance().updateBookField(bookid, "BookCoverImgHashCode", newHashId) + " ----" + newHashId);
	}

	public void addPendingChapter(long chapterId) 
	{
		pendingChapterIds.add(chapterId);
	}

	public void clearPendingChapters()
	{
		pendingChapterIds.clear();
	}

	/**
	 * Reset at the start of each fetchChapterList and set by mergeChapters.
	 */
	public boolean hasNewChapters() 
	{
		return hasNewChaptersFlag;
	}

	public boolean isReload() 
	{
		return reload;
	}

	public void setReload(boolean reload)
	{
		this.reload = reload;
	}

	public boolean isDownloadAllEnabled() 
	{
		return enableDownloadAll;
	}

	public boolean isOffline() 
	{
		return offline;
	}
	
	public boolean isFreeLimit() 
	{
		return freeLimit;
	}

	public String getFreeLimitMsg()
	{
		return freeLimitMsg;
	}

}
