/*
 * Carries a state to DownloadButton.updateStateBtn when posted; the button reuses one instance and
 * overwrites state before each post.
 */
package com.tencent.assistant.oem.superapp.component;

import com.tencent.assistant.oem.superapp.state.DownloadState;

class StateUpdateRunnable implements Runnable {
	final DownloadButton button;
	DownloadState state;

	StateUpdateRunnable(DownloadButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.updateStateBtn(state);
	}
}
