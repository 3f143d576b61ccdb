/*
 * Clickable span that passes its stored target to the owning view's listener through
 * onMessageClick, and does nothing when no listener is set.
 */
package com.jaltelio.QDReader.message;

import android.text.style.ClickableSpan;
import android.view.View;

final class MessageClickSpan extends ClickableSpan {
	
	private String target;
	
	final TextViewForMessage view;

	MessageClickSpan(TextViewForMessage view, String target) {
		super();
		this.view = view;
		this.target = target;
	}
	
	@Override
	public final void onClick(View widget) {
		if (TextViewForMessage.getListener(view) != null)
		{
			TextViewForMessage.getListener(view).onMessageClick(target);
		}		
	}
}
