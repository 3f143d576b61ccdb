/*
 * A TextView that, on each size change, reports its line count and new width and height to an
 * optional IntroStatusListener before normal TextView handling runs.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IntroTextView extends TextView {
	public IntroTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IntroTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IntroTextView(Context context) {
		super(context);
	}

	IntroStatusListener statusListener;

	public final void setLineCountListener(IntroStatusListener lineCountListener) {
		this.statusListener = lineCountListener;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// With no listener set, the size change goes straight to TextView's own handling.
		if(statusListener!=null){
			statusListener.onStatusChanged(getLineCount());
			statusListener.onProgressChanged(w,h);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
