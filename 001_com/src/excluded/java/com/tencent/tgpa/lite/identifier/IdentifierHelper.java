/*
 * Gets the SDK's device identifiers, reading a value cached in KeyValueStore under a fixed key
 * first and asking the live source only on a miss: GradishWrapper for the xid and
 * DeviceInfoProvider for the OAID. The IfEnabled variants first check a flag in SdkConfigHolder's
 * config. When that flag is off, they return the string "-13" without touching the cache or the
 * source. reportParams turns a map into strings before handing it to ReportUploader.
 */
package com.tencent.tgpa.lite.identifier;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.tgpa.lite.config.SdkConfigHolder;
import com.tencent.tgpa.lite.gradish.GradishWrapper;
import com.tencent.tgpa.lite.oaid.DeviceInfoProvider;
import com.tencent.tgpa.lite.util.KeyValueStore;
import com.tencent.tgpa.lite.util.ReportUploader;

import java.util.HashMap;
import java.util.Map;

public class IdentifierHelper {
	/**
	 * 获取xid，优先读取缓存值，取不到时从GradishWrapper获取
	 *
	 * @return xid
	 */
	public static String getXid() {
		AppMethodBeat.i(88235);
		String ret;
		ret = KeyValueStore.get("XID", null);
		if (ret == null) {
			ret = GradishWrapper.getCommonUniqueID2WithoutFlag();
		}
		AppMethodBeat.o(88235);
		return ret;
	}

	/**
	 * 将参数转换为字符串后上报
	 *
	 * @param map 上报参数
	 */
	public static void reportParams(HashMap<String, String> map) {
		AppMethodBeat.i(88225);
		HashMap<String, String> result = new HashMap<>();
		for (Map.Entry<String,String> entry: map.entrySet()) {
			// String.valueOf turns a null key or value into the text "null", so the uploaded map
			// holds no nulls, and the caller's map is only read.
			result.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
		}
		ReportUploader.upload(result);
		AppMethodBeat.o(88225);
	}

	/**
	 * 启用xid获取时返回xid
	 *
	 * @return xid，未启用时返回"-13"
	 */
	public static String getXidIfEnabled() {
		AppMethodBeat.i(88229);
		String ret;
		if (SdkConfigHolder.get().config.xidEnabled) {
			ret = KeyValueStore.get("XID", null);
			if (ret == null) {
				ret = GradishWrapper.getCommonUniqueID2WithoutFlag();
			}
			AppMethodBeat.o(88229);
			return ret;
		} else {
			AppMethodBeat.o(88229);
			return "-13";
		}
	}

	/**
	 * 启用OAID获取时返回OAID
	 *
	 * @return OAID，未启用时返回"-13"
	 */
	public static String getOaidIfEnabled() {
		AppMethodBeat.i(88240);
		String ret;
		if (!SdkConfigHolder.get().config.oaidEnabled) {
			AppMethodBeat.o(88240);
			return "-13";
		} else {
			ret = KeyValueStore.get("OAID", null);
			if (ret == null) {
				ret = DeviceInfoProvider.getDeviceId();
			}
			AppMethodBeat.o(88240);
			return ret;
		}
	}
}
