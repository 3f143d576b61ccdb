/*
 * Receives the result of the cloud config refresh that DebugSettingFragment.fetchCloudConfig
 * starts, and reports success or failure twice: as a long toast and in the fragment's
 * cloudResultView.
 */
package com.jaltelio.QDReader.debug;

import android.widget.Toast;

import com.jaltelio.QDReader.components.setting.CloudConfigListener;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class CloudConfigCallback implements CloudConfigListener {
	final DebugSettingFragment debugFragment;

	CloudConfigCallback(DebugSettingFragment debugFragment) {
		this.debugFragment = debugFragment;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onConfigUpdated(boolean success) {
		Toast.makeText(debugFragment.getActivity(), success ? "成功" : "失败", Toast.LENGTH_LONG).show();

		StringBuilder sb = new StringBuilder("获取云配置:");
		sb.append(success ? "成功" : "失败");

		// Needs onCreateView to have run, since cloudResultView is assigned there.
		debugFragment.cloudResultView.setText(sb.toString());
	}
}
