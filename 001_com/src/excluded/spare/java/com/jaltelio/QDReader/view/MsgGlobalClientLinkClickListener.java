/*
 * Handles a tap on a global message. It opens the message's actionUrl through UrlRouter with the
 * view's context, then hides the message view.
 */
package com.jaltelio.QDReader.view;

import android.net.Uri;
import android.view.View;

import com.jaltelio.QDReader.components.entity.MessageEntity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.other.UrlRouter;

class MsgGlobalClientLinkClickListener implements View.OnClickListener {
	final MsgGlobalClientView view;
	final MessageEntity item;
	MsgGlobalClientLinkClickListener(MsgGlobalClientView view, MessageEntity item)
	{
		this.view = view;
		this.item = item;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public void onClick(View v) {
		UrlRouter.open(view.getContext(), Uri.parse(item.actionUrl));
		// Hiding happens after open returns, so the view disappears on every tap.
		view.setVisibility(View.GONE);
	}
}
