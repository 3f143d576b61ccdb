/*
 * Maps four array resource names to the app's R.array IDs as int fields, each checked by the
 * compiler against the app's resources.
 */
package com.jaltelio.QDReader.readerengine;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public final class ArrayResources {
	public static final int email = com.jaltelio.QDReader.R.array.email;
	/**
	 * Each constant is the app's R.array field of the same name.
	 */
	public static final int read_image_array = com.jaltelio.QDReader.R.array.read_image_array;
	public static final int read_pageflip_array = com.jaltelio.QDReader.R.array.read_pageflip_array;
	public static final int read_tts_time_array = com.jaltelio.QDReader.R.array.read_tts_time_array;

	/**
	 * Keeps no state; the only effect is the guarded AntiLazyLoad print.
	 */
	public ArrayResources() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
}
