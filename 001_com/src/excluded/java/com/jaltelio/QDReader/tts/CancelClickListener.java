package com.jaltelio.QDReader.tts;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final TtsManager manager;
	// set when the dialog offered an update: skipping it still starts reading aloud
	private final boolean startOnCancel;

	CancelClickListener(TtsManager paramTtsManager, boolean startoncancel) {
		manager = paramTtsManager;
		startOnCancel = startoncancel;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)

	{
		try {
			paramDialogInterface.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (startOnCancel) {
			manager.updateDeclined = true;
			manager.start();
		}
	}
}
