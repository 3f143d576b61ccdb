/*
 * Declares no resource constants. An instance only triggers the AntiLazyLoad print when
 * NotDoVerifyClasses.DO_VERIFY_CLASSES is true.
 */
package com.jaltelio.QDReader.readerengine;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public final class EmptyResourceHolder {

	public EmptyResourceHolder() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
}
