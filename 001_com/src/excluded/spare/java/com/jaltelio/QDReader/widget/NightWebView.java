/*
 * Darkens web content in night mode by painting a translucent black layer over each normal draw.
 * The mode is read once per instance, at construction. Drawing exceptions are caught and printed,
 * so a failed frame does not propagate.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.jaltelio.QDReader.component.app.theme.QDThemeManager;

public class NightWebView extends WebView {
	private int nightMode = 0;
	public NightWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		nightMode = QDThemeManager.getNightMode();
	}

	public NightWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		nightMode = QDThemeManager.getNightMode();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			if (nightMode != 0) {
				canvas.drawColor(0xc8000000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
