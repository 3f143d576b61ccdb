/*
 * Base type for open requests; getOpenType picks the branch OpenManager.openRequest takes and
 * tells it which subclass to cast to.
 */
package com.tencent.assistant.model;

import com.tencent.assistant.manager.OpenType;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

abstract public class OpenRequest {
	public OpenRequest() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	public abstract OpenType getOpenType();
}
