/*
 * Forwards delete-key presses to QDEmojiView.onDeleteEvent and leaves every other key to default
 * handling.
 */
package com.jaltelio.QDReader.view;

import android.view.KeyEvent;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class QDEmojiKeyListener implements View.OnKeyListener {
	final QDEmojiView view;
	QDEmojiKeyListener(QDEmojiView view)
	{
		this.view = view;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acting only on ACTION_DOWN handles each press once. The matching ACTION_UP falls through
		// and returns false.
		if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			return view.onDeleteEvent(false);
		}
		return false;
	}
}
