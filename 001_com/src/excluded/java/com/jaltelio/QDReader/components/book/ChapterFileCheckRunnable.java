/*
 * Checks before a download, using the same user, cancel and null-item guards as the download task.
 * It sends 617 when the loader is already finished or the chapter file exists. Otherwise it starts
 * downloadChapter for paid chapters or requestChapter for the rest, passing false.
 */
package com.jaltelio.QDReader.components.book;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.io.File;

/**
 * 下载前检测文件是否存在下载
 *
 */
class ChapterFileCheckRunnable implements Runnable
{
	final ChapterLoader loader;
	
	ChapterFileCheckRunnable(ChapterLoader loader)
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
		
		if(loader.finished)
		{
			loader.handler.sendEmptyMessage(617);
			return;
		}

		// Only the file's existence is tested here; its contents are not read or validated.
		File file = new File(ChapterLoader.getChapterPath(loader.bookId, loader.chapterItem));
		if(!file.exists())
		{
			if(loader.chapterItem.isVip == 1)
				loader.downloadChapter(false);
			else 
				loader.requestChapter(false);
			return;
		}
		else
		{
			loader.handler.sendEmptyMessage(617);
			return;
		}
	}
}
