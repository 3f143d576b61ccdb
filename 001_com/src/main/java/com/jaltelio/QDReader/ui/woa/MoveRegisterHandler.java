package com.jaltelio.QDReader.ui.woa;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.R;

import java.util.Map;

/**
 * The registration screen's answers: MSG_PAGE_FAILED (the registration page or its verification
 * image could not be had) and MSG_REGISTER_RESULT (obj: what MoveRegisterActivity.postRegister
 * read from the answer page, null when the submit failed), each told to the user.
 */
final class MoveRegisterHandler extends Handler {
	static final int MSG_PAGE_FAILED = 1;
	static final int MSG_REGISTER_RESULT = 2;

	final MoveRegisterActivity activity;

	MoveRegisterHandler(MoveRegisterActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case MSG_PAGE_FAILED:
			Toast.makeText(activity, R.string.jiazai_shibai_jianchawangluo, Toast.LENGTH_SHORT).show();
			break;
		case MSG_REGISTER_RESULT:
			// The answer page's message: the welcome on success, else why it was refused.
			Object result = msg.obj instanceof Map ? ((Map) msg.obj).get("result") : null;
			if (result != null) {
				Toast.makeText(activity, result.toString(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, R.string.caozuo_shibai_jianchawangluo, Toast.LENGTH_SHORT).show();
			}
			// A verification code is good for one try.
			MoveRegisterActivity.clearVerificationCode(activity);
			break;
		default:
			break;
		}
	}
}
