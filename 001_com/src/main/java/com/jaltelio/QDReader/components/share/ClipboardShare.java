/*
 * Shares an item by putting its title, description and URL, separated by two spaces, on the system
 * clipboard and reporting success at once.
 */
package com.jaltelio.QDReader.components.share;

import android.content.ClipboardManager;
import android.content.Context;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/*
 * 复制到剪切板分享
 */
public class ClipboardShare extends ShareBase {

	public ClipboardShare() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void doShare() {
		ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(mShareItem.Title + "  " + mShareItem.Description + "  " + mShareItem.Url);

		// Unlike shareCompleted, this calls mCallback without a null check, so startShare must be
		// given a non-null callback for this channel.
		mCallback.onComplete(true, "", mShareItem);
	}

}
