/*
 * Relays the outcome of a share to ShareActivity. On success it reports the shared item, then
 * shows the result with an empty message. On failure it shows the result with the failure text s.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.components.share.ShareBase;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ShareResultCallback
	implements ShareBase.ShareCallBack
{

	final ShareActivity activity;

	ShareResultCallback(ShareActivity shareactivity)
	{
		activity = shareactivity;
		if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		} else
		{
			return;
		}
	}

	@Override
	public void onComplete(boolean flag, String s, ShareItem shareitem)
	{
		if(flag)
		{
			activity.onShareSuccess(shareitem);
			activity.showShareResult("");
		} else
		{
			activity.showShareResult(s);
		}
	}
}
