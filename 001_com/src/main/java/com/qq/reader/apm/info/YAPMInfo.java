/*
 * Global environment level for sampling and debug checks, plus the SDK version.
 */
package com.qq.reader.apm.info;

public class YAPMInfo {

	public static int environment;

	public final static String version = "1.1.6";

	public static boolean isDebugMode(){
		return environment == 2;
	}

}
