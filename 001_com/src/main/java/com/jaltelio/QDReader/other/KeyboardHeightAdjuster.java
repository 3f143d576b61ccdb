/*
 * Resizes an activity's content view to fit the space left above the soft keyboard. attach
 * registers a global-layout listener on android.R.id.content, and that listener holds the
 * adjuster, so the caller keeps no reference. On each layout pass, adjustLayout compares the root
 * height with the visible frame and sets the content height.
 */
package com.jaltelio.QDReader.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

@SuppressLint("NewApi")
public class KeyboardHeightAdjuster {
	public static void attach(Activity act) { new KeyboardHeightAdjuster(act); }
	private KeyboardHeightAdjuster(Activity act) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		contentView = act.findViewById(android.R.id.content);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new AdjusterLayoutListener(this));
	}
	// Shrinks the content view while the soft keyboard covers more than a third of the screen
	final void adjustLayout() {
		Rect r = new Rect();
		contentView.getWindowVisibleDisplayFrame(r);
		View v = contentView.getRootView();
		int h = v.getHeight();
		// Covered height is the root height minus the bottom of the visible frame. Example: a root
		// of 1920 and a visible bottom of 1100 give 820, which is above 640 (a third), so the
		// content height becomes 1100.
		int curKeyboardHeight = h - r.bottom;
		if(curKeyboardHeight > h/3 && curKeyboardHeight != keyboardHeight) {
			android.view.ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
			layoutParams.height = h - curKeyboardHeight ;
			contentView.requestLayout();
			keyboardHeight = curKeyboardHeight;
		} else if(curKeyboardHeight != keyboardHeight) {
			android.view.ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
			layoutParams.height = h;
			contentView.requestLayout();
			keyboardHeight = curKeyboardHeight;
		}
	}
	private View contentView;
	private int keyboardHeight;
}
