/*
 * Background job that makes sure a cover image named after the message id exists in the save
 * directory, downloading it when absent, then posts a what = 1 message with the id and file path
 * to the plugin's handler.
 */
package com.jaltelio.QDReader.webview;

import android.os.Message;

import com.jaltelio.QDReader.imagecache.ApiClient;

import java.io.File;

final class SaveImageTask
		implements Runnable
{
	SaveImageTask(QidianPlugin paramQidianPlugin, int paramInt, String paramString)
	{
		this.plugin = paramQidianPlugin;
		this.messageId = paramInt;
		this.filePath = paramString;
	}
	
	final QidianPlugin plugin;
	final String filePath;
	final int messageId;
	@Override
	public final void run()
	{
		String str = this.plugin.ctx.app.getHelper().getSavePath() + this.messageId + ".jpg";
		if (!new File(str).exists()) {
			// The download happens only when the file is missing, but the message below is sent
			// either way, so the handler cannot assume the file exists.
			ApiClient.downloadCover(Integer.valueOf(this.messageId).intValue());
		}
		Message localMessage = new Message();
		localMessage.obj = this.filePath;
		localMessage.arg1 = this.messageId;
		localMessage.what = 1;
		this.plugin.mHandler.sendMessage(localMessage);
	}
}
