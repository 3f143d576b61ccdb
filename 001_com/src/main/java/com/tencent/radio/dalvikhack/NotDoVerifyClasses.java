package com.tencent.radio.dalvikhack;

/**
 * Switch read by the class-verify hack. Classes that may be replaced by a patch name
 * {@link AntiLazyLoad} behind this flag, so that Dalvik does not mark them pre-verified;
 * the flag is never set, so the reference is never taken at run time.
 */
public class NotDoVerifyClasses {
	public static boolean DO_VERIFY_CLASSES = false;
}
