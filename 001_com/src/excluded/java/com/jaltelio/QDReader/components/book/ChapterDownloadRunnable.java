/*
 * Serves a chapter from its local file when it can, and otherwise deletes that file and starts a
 * fresh network fetch. Each outcome is reported as a message code on the loader's handler. If the
 * current user no longer matches the loader's user id, it returns without sending any message.
 * Paid chapters (isVip == 1) go through findVipChapter and downloadChapter. Other chapters go
 * through findChapter and requestChapter, and both fetch calls pass true.
 */
package com.jaltelio.QDReader.components.book;

import android.os.Message;
import android.text.TextUtils;

import com.jaltelio.QDReader.components.entity.ReviewPage;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.NetworkUtil;

/**
 * 真正下载章节体的流程
 *
 */
class ChapterDownloadRunnable implements Runnable
{
	final ChapterLoader loader;
	
	ChapterDownloadRunnable(ChapterLoader loader)
	{
		this.loader = loader;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
	}
	
	@Override
	public void run()
	{
		if (loader.userId != QDUserManager.getInstance().getUserId())
			return;

		if (loader.cancelled)
		{
			loader.handler.sendEmptyMessage(620);
			return;
		}
		
		if (loader.chapterItem == null)
		{
			loader.handler.sendEmptyMessage(616);
			return;
		}
		
		//从文件中查找章节内容
		ReviewPage chapter;
		
		if(loader.chapterItem.isVip == 1)
			chapter = loader.findVipChapter(false);
		else 
			chapter = loader.findChapter();
		
		// A local chapter counts as found only if it has a non-empty title; otherwise the stale
		// file is deleted below before any refetch.
		if (chapter != null && !TextUtils.isEmpty(chapter.getTitle()))
		{
			if(loader.listener != null)
			{
				loader.listener.onProgress(chapter, loader.chapterItem.chapterId);
				
			}
			loader.handler.sendEmptyMessage(617);

			return;
		}
		ChapterLoader.deleteChapterFile(loader.bookId, loader.chapterItem);

		// With no network it sends -10004 on its own, then 618 carrying the error text and -10004
		// in arg1, and starts no fetch.
		if (!NetworkUtil.isNetworkAvailable(ApplicationContext.getInstance()))
		{
			loader.handler.sendEmptyMessage(-10004);
			
			Message msg = new Message();
			msg.what = 618;
			msg.obj = ErrorCode.getResultMessage(-10004);
			msg.arg1 = -10004;
			loader.handler.sendMessage(msg);
			return;
		}
		
		if(loader.chapterItem.isVip == 1)
			loader.downloadChapter(true);
		else 
			loader.requestChapter(true);
		
	}
}
