/*
 * Shares an item through the system chooser for plain-text send targets. The title goes in the
 * subject and the chooser heading, and the body is the description followed directly by the URL,
 * with no separator.
 */
package com.jaltelio.QDReader.components.share;

import android.content.Intent;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/*
 * 调用Intent分享
 */
public class IntentShare extends ShareBase {

	public IntentShare() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void doShare() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/*");// 纯文本

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.putExtra(Intent.EXTRA_SUBJECT, mShareItem.Title);
		intent.putExtra(Intent.EXTRA_TEXT, mShareItem.Description + mShareItem.Url);

		ctx.startActivity(Intent.createChooser(intent, mShareItem.Title));
		// Success is reported as soon as the chooser is launched; whether the user actually picks
		// a target is not observed.
		shareCompleted(true, null, mShareItem);
	}
}
