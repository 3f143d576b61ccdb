package com.jaltelio.QDReader.ui.woa;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.thread.ThreadPools;

import java.util.Map;

/**
 * The registration screen's buttons: a new verification image, submit, and back. Without the
 * registration page (no image or submit address read from it yet) both ask for the page again.
 */
final class MoveRegisterClickListener implements View.OnClickListener {
	final MoveRegisterActivity activity;

	MoveRegisterClickListener(MoveRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.linearlayout_putongRegister_back) {
			activity.finish();
		} else if (id == R.id.button_getVerification) {
			if (MoveRegisterActivity.getVerificationUrl(activity) == null) {
				MoveRegisterActivity.requestRegisterPage(activity);
			} else {
				MoveRegisterActivity.loadVerificationImage(activity);
			}
		} else if (id == R.id.button_register_moveregister) {
			if (!MoveRegisterActivity.validateInput(activity)) {
				return;
			}
			if (MoveRegisterActivity.getRegisterUrl(activity) == null) {
				MoveRegisterActivity.requestRegisterPage(activity);
				return;
			}
			MoveRegisterActivity.collectInputs(activity);
			final String url = MoveRegisterActivity.buildWmlUrl(activity, MoveRegisterActivity.getRegisterUrl(activity));
			ThreadPools.getIoPool().submit(() -> {
				Map result = MoveRegisterActivity.postRegister(activity, url, MoveRegisterActivity.getParams(activity));
				activity.handler44.obtainMessage(MoveRegisterHandler.MSG_REGISTER_RESULT, result).sendToTarget();
			});
		}
	}
}
