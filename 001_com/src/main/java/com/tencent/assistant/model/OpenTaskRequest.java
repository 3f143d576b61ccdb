/*
 * Wraps an AppLaunchInfo for an open that OpenManager launches and then hands to app monitoring.
 * appInfo must be non-null there, since launchApp reads its packageName.
 */
package com.tencent.assistant.model;

import com.tencent.assistant.manager.OpenType;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class OpenTaskRequest extends OpenRequest {
	public AppLaunchInfo appInfo = null;
	public OpenTaskRequest(AppLaunchInfo info) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
			System.out.print(AntiLazyLoad.class);
		}
		this.appInfo = info;
	}
	@Override
	public OpenType getOpenType() {
		return OpenType.OPEN_TYPE_TASK;
	}
}
