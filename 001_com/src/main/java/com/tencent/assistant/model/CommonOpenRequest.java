/*
 * Describes an open by package name, intent action or URI, which OpenManager tries in that order,
 * using only the first non-empty one.
 */
package com.tencent.assistant.model;

import com.tencent.assistant.manager.OpenType;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class CommonOpenRequest extends OpenRequest {
	public String action;
	public String uri;
	public String packageName;
	
	public CommonOpenRequest() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	
	@Override
	public OpenType getOpenType() {
		return OpenType.OPEN_TYPE_COMMON;
	}
}
