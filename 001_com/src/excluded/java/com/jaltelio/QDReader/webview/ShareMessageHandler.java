/*
 * Handles the what = 1 message posted after a cover download: it closes the plugin's loading
 * dialog, builds an explicit SEND intent to a fixed publishing activity, attaches the cover as an
 * image stream when the file exists, then launches it and finishes the plugin's activity.
 */
package com.jaltelio.QDReader.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.widget.QDToast;

import java.io.File;

final class ShareMessageHandler
		extends Handler
{
	final QidianPlugin plugin;
	ShareMessageHandler(QidianPlugin paramQidianPlugin)
	{
		this.plugin = paramQidianPlugin;
	}
	
	@Override
	public final void handleMessage(Message paramMessage)
	{
		switch (paramMessage.what)
		{
			default:
				break;
			case 1:
				try
				{
					if ((this.plugin.loadingDilog != null) && (this.plugin.loadingDilog.isShowing())) {
						this.plugin.loadingDilog.dismiss();
					}
					// Rebuilds the same path SaveImageTask checks, from arg1; for example arg1 =
					// 42 gives savePath + "42.jpg".
					String str = this.plugin.ctx.app.getHelper().getSavePath() + paramMessage.arg1 + ".jpg";
					Intent localIntent = new Intent("android.intent.action.SEND");
					localIntent.setClassName("com.quararex.youni", "com.quararex.youni.wine.modules.publish.PublishActivity");
					File file = new File(str);
					Log.e("fileName", file + "0");
					// When the file is missing, the intent still starts, just without a stream or
					// MIME type.
					if (file.exists())
					{
						localIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
						localIntent.setType("image/*");
					}
					this.plugin.ctx.startActivity(localIntent);
					this.plugin.ctx.finish();
					return;
				}
				catch (Exception e)
				{
					// Any failure, such as no activity matching the intent, shows a load-failed
					// toast and leaves the current activity open.
					e.printStackTrace();
					QDToast.makeText(this.plugin.ctx, this.plugin.ctx.getString(R.string.jiazai_shibai_jianchawangluo), 1).show();
					return;
				}
		}
	}
}
