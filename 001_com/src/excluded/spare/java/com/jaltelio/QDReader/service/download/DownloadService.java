/*
 * Android service that turns start intents into download work. Whole books go to DownloadManager,
 * and chapter batches go to ChapterDownloadQueue. Single chapters are registered in that queue's
 * shared lists and maps and then submitted to an executor. Both onStart and onStartCommand pass
 * the intent to handleIntent, which branches on the action and then on the "action_type" extra: 0
 * selects text chapters and 1 selects comic chapters. The queue's pendingItems, pendingChapters
 * and itemMap are changed only while holding its lock.
 */
package com.jaltelio.QDReader.service.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.ChapterCache;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;

public class DownloadService extends Service
{

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is not supported, so callers can reach this service only through start intents.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		Logger.log("DownloadService onCreate()");
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		handleIntent(intent);
	}

	private static void handleIntent(Intent intent)
	{
		Logger.log("DownloadService onStart()");
		// A sticky restart can deliver a null intent, so it is ignored here.
		if (intent == null)
			return;

		BaseApplication baseApplication = BaseApplication.getInstance();
		String action = intent.getAction();
		Logger.log("DownloadService onStart:" + action);
		if (action == null)
			return;
		if (action.equals("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK"))
		{
			DownloadInfo download = new DownloadInfo();
			// Only action_type values 0 and 1 set the type; any other value leaves the
			// DownloadInfo default. DownloadType defaults to 1 when the extra is absent.
			if (intent.getIntExtra("action_type", 0) == 0)
			{
				download.type = 0;
			}
			else if (intent.getIntExtra("action_type", 0) == 1)
			{
				download.type = 1;
			}
			// A missing QDBookId gives book id 0.
			download.bookId = intent.getIntExtra("QDBookId", 0);
			download.title = intent.getStringExtra("BookName");
			download.completed = intent.getBooleanExtra("fullUpdate", false);
			download.maxCount = 0;
			download.state = 0;
			download.downloadType = intent.getIntExtra("DownloadType", 1);
			Logger.log("开始下载:" + download.bookId);
			DownloadManager.getInstance().addTask(download);
		}

		else if (action.equalsIgnoreCase("com.jaltelio.QDReader.ACTION_STOP_DOWNLOAD"))
		{
			// 停止下载整本
			if (intent.getIntExtra("action_type", 0) == 0)
			{
				// Whole-book stop cancels by book id through DownloadManager.
				int bookId = intent.getIntExtra("QDBookId", 0);
				DownloadManager.getInstance().cancelTask(bookId);
			}

			// 停止没有下载完的章节
			else if (intent.getIntExtra("action_type", 0) == 1)
			{
				int chapterId = intent.getIntExtra("ChapterId", 0);
				// Chapter stop is cooperative: it clears the active flag of the registered comic
				// task, and does nothing when no task was stored in chapterMap for that id.
				ComicChapterDownloadTask comicChapterDownloadTask = (ComicChapterDownloadTask) ChapterDownloadQueue.getInstance().chapterMap.get(chapterId);
				if (comicChapterDownloadTask != null)
					comicChapterDownloadTask.active = false;
			}
		}
		else if (action.equalsIgnoreCase("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS"))
		{
			int bookId = intent.getIntExtra("QDBookId", 0);

			// 加入章节下载队列
			if (intent.getIntExtra("action_type", 0) == 0)
			{
				// If the book is unknown for the current user, or its status is not 0, a
				// whole-book task with an empty title is queued instead, and the chapter list is
				// not used.
				Book book = BookQuery.queryBook(bookId, baseApplication.getUserId());
				// 加入下载任务
				if (book == null || book.status != 0)
				{
					DownloadInfo download = new DownloadInfo();
					if (intent.getIntExtra("action_type", 0) == 0)
					{
						download.type = 0;
					}
					download.bookId = bookId;
					download.title = "";
					download.maxCount = 0;
					download.state = 0;
					download.downloadType = 1;
					DownloadManager.getInstance().addTask(download);
					return;
				}

				// Signed books are queued through queueItemDownloads, and unsigned books through
				// downloadItems.
				ArrayList<ChapterItem> chapterList = intent.getParcelableArrayListExtra("ChapterList");
				// 签约
				if (book.isSigned())
					ChapterDownloadQueue.getInstance().queueItemDownloads(bookId, chapterList);
				// 未签约
				else
					ChapterDownloadQueue.getInstance().downloadItems(bookId, chapterList);
			}
			// 加入漫画下载队列
			else if (intent.getIntExtra("action_type", 0) == 1)
			{
				ArrayList<ComicChapter> chapterList = intent.getParcelableArrayListExtra("ChapterList");
				// IsTemp defaults to false for comic batches but to true for single comic
				// chapters.
				boolean isTemp = intent.getBooleanExtra("IsTemp", false);
				ChapterDownloadQueue.getInstance().downloadComicChapters(bookId, chapterList, isTemp);
			}
		}

		else if (action.equalsIgnoreCase("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTER_SINGLE"))
		{
			int bookId = intent.getIntExtra("QDBookId", 0);
			// The user id comes from the intent, falling back to the application's current user.
			long userId = intent.getLongExtra("QDUserId", BaseApplication.getInstance().getUserId());

			// 章节
			if (intent.getIntExtra("action_type", 0) == 0)
			{
				// The timestamp field carries the user id for this chapter.
				ChapterItem chapterItem = intent.getParcelableExtra("Chapter");
				chapterItem.timestamp = userId;
				Book book = BookQuery.queryBook(bookId, userId);
				// If no row exists for this user, the lookup is retried by book id alone.
				if (book == null)
					book = BookQuery.queryBook(bookId);

				if (book != null && book.isSigned())
				{
					ChapterDownloadQueue chapterDownloadUtil = ChapterDownloadQueue.getInstance();
					// A chapter already marked downloaded (1) is skipped before anything is
					// queued.
					if (chapterItem.downloaded == 1)
						return;

					// The book is looked up again for the current application user. When found,
					// its qdUserId replaces the user id stored in timestamp, and position carries
					// the book id.
					book = BookQuery.queryBook(bookId, BaseApplication.getInstance().getUserId());
					if (book != null)
						chapterItem.timestamp = book.qdUserId;
					else
						book = BookQuery.queryBook(bookId);
					chapterItem.position = bookId;
					synchronized (chapterDownloadUtil.lock)
					{
						chapterDownloadUtil.pendingItems.add(chapterItem);
						chapterDownloadUtil.itemMap.put(chapterItem.chapterId, chapterItem.chapterId);
					}
					// Signed books download through ChapterDownloadTask2, keyed by the book's
					// cmBookId.
					ChapterDownloadTask2 task = new ChapterDownloadTask2(book.cmBookId, chapterItem, chapterDownloadUtil, 0);
					ChapterDownloadExecutor.getInstance().submit(task);
				}
				else
				{
					ChapterDownloadQueue chapterDownloadUtil = ChapterDownloadQueue.getInstance();
					if (chapterItem.downloaded == 1)
						return;

					book = BookQuery.queryBook(bookId, BaseApplication.getInstance().getUserId());
					if (book != null)
						chapterItem.timestamp = book.qdUserId;
					chapterItem.position = bookId;
					synchronized (chapterDownloadUtil.lock)
					{
						chapterDownloadUtil.pendingItems.add(chapterItem);
						chapterDownloadUtil.itemMap.put(chapterItem.chapterId, chapterItem.chapterId);
					}
					String url, filePath;
					// VIP chapters (vip == 1) use the stat URL and getChapterFilePath. All others
					// use the plain chapter URL and the cpt path. Both are built from position,
					// which holds the book id, and the chapter id.
					if (chapterItem.vip == 1)
					{
						url = ChapterCacheUtil.buildChapterStatUrl(chapterItem.position, chapterItem.chapterId);
						filePath = ChapterCacheUtil.getChapterFilePath(chapterItem.position, chapterItem.chapterId);
					}
					else
					{
						url = ChapterCacheUtil.buildChapterUrl(chapterItem.position, chapterItem.chapterId);
						filePath = ChapterCacheUtil.getChapterCptPath(chapterItem.position, chapterItem.chapterId);
					}
					DownloadTask2 downloadTask = new DownloadTask2(url, filePath, 0, chapterDownloadUtil, chapterItem);
					ChapterDownloadExecutor.getInstance().submit(downloadTask);
				}
			}
			// 漫画
			else if (intent.getIntExtra("action_type", 0) == 1)
			{
				ComicChapter comicChapter = intent.getParcelableExtra("Chapter");
				comicChapter.userId = userId;

				boolean isTemp = intent.getBooleanExtra("IsTemp", true);
				ChapterDownloadQueue chapterDownloadUtil = ChapterDownloadQueue.getInstance();
				if (comicChapter.downloaded == 1)
					return;
				// The book is queried again for the current application user, and its qdUserId
				// overrides the user id taken from the intent.
				Book book = BookQuery.queryBook(bookId, BaseApplication.getInstance().getUserId());
				if (book != null)
					comicChapter.userId = book.qdUserId;
				comicChapter.bookId = bookId;
				synchronized (chapterDownloadUtil.lock)
				{
					chapterDownloadUtil.pendingChapters.add(comicChapter);
					chapterDownloadUtil.itemMap.put(comicChapter.chapterId, comicChapter.chapterId);
				}
				ComicChapterDownloadTask comicChapterDownloadTask = new ComicChapterDownloadTask(ChapterCache.getCacheKey(comicChapter.bookId),
						comicChapter.bookId, comicChapter, comicChapter.userId, new ChapterFinishListener(chapterDownloadUtil, isTemp), 0, isTemp);
				// Storing the task in chapterMap lets a later ACTION_STOP_DOWNLOAD with
				// action_type 1 find it and clear its active flag.
				chapterDownloadUtil.chapterMap.put(comicChapter.chapterId, comicChapterDownloadTask);
				// Comic tasks run on DownloadExecutor, while text chapters use
				// ChapterDownloadExecutor.
				DownloadExecutor.getInstance().submit(comicChapterDownloadTask);
			}
		}
	}

	@Override
	public void onDestroy()
	{
		Logger.log("DownloadService onDestroy()");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Logger.log("DownloadService onStartCommand()");
		handleIntent(intent);
		// START_STICKY lets the system restart the service after it is killed, which is why
		// handleIntent must accept a null intent.
		return START_STICKY;
	}
}
