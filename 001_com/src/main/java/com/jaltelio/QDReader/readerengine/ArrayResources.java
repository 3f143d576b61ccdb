package com.jaltelio.QDReader.readerengine;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public final class ArrayResources {
	public static final int email = 2131296256;
	/**
	 * 2131296257 is skipped, so these four values do not form a contiguous block starting at
	 * email.
	 */
	public static final int read_image_array = 2131296258;
	public static final int read_pageflip_array = 2131296259;
	public static final int read_tts_time_array = 2131296260;

	public ArrayResources() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
}
