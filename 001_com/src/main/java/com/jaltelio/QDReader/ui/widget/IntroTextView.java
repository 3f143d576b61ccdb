/*
 * TextView that, on each size change, reports its line count and its new width and height to an
 * optional listener, then passes the change on.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *介绍的TextView
 */
public class IntroTextView extends TextView {
	TextChangeListener textListener;
	
	public IntroTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IntroTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IntroTextView(Context context) {
		super(context);
	}
	
	public final void setTextListener(TextChangeListener textListener) {
		this.textListener = textListener;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// With no listener set, the size change is passed on without being reported.
		if(textListener != null){
			textListener.onLineCountChanged(this.getLineCount());
			textListener.onSizeChanged(w,h);
		}
		super.onSizeChanged(w, h, oldw, oldh);

	}

}
