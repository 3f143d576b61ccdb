/*
 * Holds one shared string map, created on the first getExtraInfo call; callers add entries to the
 * returned map directly.
 */
package com.qq.reader.apm.info;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class ExtraInfo {

	public static Map<String, String> infoMap ;

	public static Map<String, String> getExtraInfo( ){
		AppMethodBeat.i(51657);
		if(infoMap == null){
			infoMap = new HashMap<String, String>();
		}
		AppMethodBeat.o(51657);
		return infoMap;
	}

}
