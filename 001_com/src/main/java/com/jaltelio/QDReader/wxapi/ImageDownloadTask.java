package com.jaltelio.QDReader.wxapi;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.update.UpdateManager;

import java.io.File;

final class ImageDownloadTask implements Runnable {
	final WXEntryActivity activity;
	
	ImageDownloadTask(WXEntryActivity activity) {
		this.activity=activity;
	}

	@Override
	public final void run() {
		// The cover file name is the user id followed by the book id, so user 42 and book 7 give
		// "427.jpg".
		activity.imagePath=String.valueOf(QDUserManager.getInstance().getUserId())+activity.bookId+".jpg"; 
		File file=new File(activity.imagePath);
		if(!file.exists()){
			UpdateManager.downloadBookCover(Integer.valueOf(activity.bookId));
		}
		// The handler is signalled whether or not a download was needed.
		WXEntryActivity.getHandler(activity).sendEmptyMessage(1);
	}
}
