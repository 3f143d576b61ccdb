package com.jaltelio.QDReader.wxapi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.R;

/**
 * Handler built with no Looper argument binds to the creating thread's looper, so the download
 * thread's message 1 is handled on the activity's thread.
 */
final class LoadResultHandler extends Handler {
    
	final WXEntryActivity activity;
	LoadResultHandler(WXEntryActivity activity) {
		super();
	    this.activity = activity;
    }

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// A failure dismissing the dialog or sending the share becomes a network failure
			// toast, not a crash.
			try {
				if (WXEntryActivity.getSdkHelper(this.activity)!=null&&WXEntryActivity.getSdkHelper(this.activity).isShowing()) {
					WXEntryActivity.getSdkHelper(this.activity).dismiss();
				}
				activity.getString2(activity.flag);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, activity.getString(R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
