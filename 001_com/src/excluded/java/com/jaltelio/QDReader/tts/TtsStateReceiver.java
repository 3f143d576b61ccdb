/*
 * Turns broadcasts from the speech service into manager state and callback calls covering
 * readiness, storage errors and playback changes; actions are matched ignoring case.
 */
package com.jaltelio.QDReader.tts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.jaltelio.QDReader.R;
import com.quararex.tts.service.TtsConstants;

final class TtsStateReceiver extends BroadcastReceiver {
 

	TtsStateReceiver(TtsManager paramTtsManager) {
		manager = paramTtsManager;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		if (paramIntent.getAction().equalsIgnoreCase(
				TtsConstants.ACTION_SERVICE_READY)) {

			// Any session held for this package is stopped before readiness is reported, and
			// remote failures are only logged.
			if (TtsManager.getTtsService(manager) != null) {
				try {
					TtsManager.getTtsService(manager).stopClient("com.jaltelio.QDReader");
				} catch (RemoteException localRemoteException) {
					localRemoteException.printStackTrace();
				}
			}
			manager.callback.showMessage(TtsManager.getResString(manager,
					R.string.yuyinbao_wanchegn_langdu));
			manager.callback.onServiceReady();
		} else if (paramIntent.getAction().equalsIgnoreCase(
				TtsConstants.ACTION_SDCARD_ERROR)) {
			manager.callback.showMessage(TtsManager.getResString(manager,
					R.string.yuyinbao_shibai_sdcard_buzu));
		} else {
			// The other broadcasts are the package-named action from the filter in
			// TtsManager.start; their type extra sets the speaking flag, and only the completed
			// state also reports the end of playback.
			Bundle localBundle = paramIntent.getExtras();
			String state = localBundle.getString("type");
			Long.valueOf(localBundle.getLong("id"));
			if (state.equals(TtsConstants.STATE_STOPPED)) {
				manager.speaking = false;
			} else if (state.equals(TtsConstants.STATE_STARTED)) {
				manager.speaking = true;
			} else if (state.equals(TtsConstants.STATE_COMPLETED)) {
				manager.speaking = false;
				manager.callback.onPlayFinished();
			} else if (state.equals(TtsConstants.STATE_ERROR)) {
				manager.speaking = false;
			}
		}
	}

	final TtsManager manager;
}
