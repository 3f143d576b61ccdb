/*
 * A Runnable tied to an InteractionBookActivity; its run method performs no action, so posting it
 * has no visible effect.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionBookEmptyTask implements Runnable {
	final InteractionBookActivity activity;

	InteractionBookEmptyTask(InteractionBookActivity interactionbookactivity) {
		this.activity = interactionbookactivity;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void run() {
	}
}
