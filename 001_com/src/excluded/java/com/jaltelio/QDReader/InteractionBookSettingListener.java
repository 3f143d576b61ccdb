/*
 * Relays count changes to the adapter of the InteractionBookActivity it is bound to. Each change
 * writes the new value into the adapter's primaryCount or secondaryCount and redraws the whole
 * list.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.dialog.CountChangeListener;

class InteractionBookSettingListener implements CountChangeListener {
	final InteractionBookActivity activity;

	InteractionBookSettingListener(InteractionBookActivity interactionbookactivity) {
		this.activity = interactionbookactivity;
		// AntiLazyLoad is referenced only when the static flag is set; otherwise the constructor
		// just stores the activity.
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onPrimaryCountChanged(int count) {
		// If the adapter has not been created yet, the new count is dropped rather than kept for
		// later.
		if (this.activity.adapter != null) {
			this.activity.adapter.primaryCount = count;
			this.activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSecondaryCountChanged(int arg2) {
        if (this.activity.adapter != null) {
            this.activity.adapter.secondaryCount = arg2;
            this.activity.adapter.notifyDataSetChanged();
		}
	}
}
