package com.jaltelio.QDReader.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The clickable keyword of a {@link TextViewForDisHB}: a tap goes to the view's listener;
 * drawn in the link colour without an underline.
 */
class ContentClickSpan extends ClickableSpan {

	final TextViewForDisHB view;

	ContentClickSpan(TextViewForDisHB view) {
		this.view = view;
	}

	@Override
	public void onClick(View widget) {
		if (view.listener != null) {
			view.listener.onRedPacketClicked();
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(ds.linkColor);
	}
}
