/*
 * Always reports focus, so a marquee TextView keeps scrolling its text even without real focus.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * MarqueeTextView
 * 文字循环滚动TextView
 */
public class MarqueeTextView extends TextView {

	
	public MarqueeTextView(Context context,AttributeSet attrs) {
		super(context, attrs);
	}

	
	public MarqueeTextView(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
	}
	
	
	public boolean isFocused() {
		return true;
	}

}
