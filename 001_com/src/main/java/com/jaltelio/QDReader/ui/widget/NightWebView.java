/*
 * WebView that draws a translucent black layer over its page content when night mode was on at the
 * time it was constructed.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.core.ApplicationContext;

/**
 *夜间模式下绘制半透明遮罩的WebView
 */
public class NightWebView extends WebView {
	private int nightMode = 0;

	public NightWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ApplicationContext.getInstance();
        nightMode = QDThemeManager.getNightMode();
	}
	
	public NightWebView(Context context) {
		super(context);
		ApplicationContext.getInstance();
		nightMode = QDThemeManager.getNightMode();
	}

	public NightWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ApplicationContext.getInstance();
		nightMode = QDThemeManager.getNightMode();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The overlay is drawn after super.onDraw so that it covers the page. Any exception thrown
		// while drawing is logged and swallowed.
		try {
	        super.onDraw(canvas);
			if (nightMode != 0) 
				canvas.drawColor(0xc8000000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
