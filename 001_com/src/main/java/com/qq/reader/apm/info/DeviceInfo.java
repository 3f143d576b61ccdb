/*
 * Reads JVM heap usage and decides, for each monitoring feature, whether this device collects data
 * today. Each feature picks a sample rate from YAPMInfo.environment and passes it to isSampleHit.
 * That method buckets the device id hash and the day number, so a given device is sampled on a
 * fixed subset of days.
 */
package com.qq.reader.apm.info;

import android.content.Context;
import android.text.TextUtils;

import com.qq.reader.apm.log.YAPMLog;
import com.qq.reader.apm.sampling.HashUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DeviceInfo {

	/**
	 * Preferred device id for sampling, with androidId as the fallback when this is empty. When
	 * both are empty, no feature is sampled.
	 */
	public volatile static String qimei = "";
	public static String androidId;

	private static String imei = "";
	private static String mac = "";
	private static final String TAG = "YAPM.DeviceInfo";

	public static String getImei() {
		return imei;
	}

	public static String getMac() {
		return mac;
	}

	/**
	 * 获取已使用内存
	 *
	 * @param context 上下文
	 * @return 已使用内存（MB），异常时返回 -1
	 */
	public static long getUsedMemory( Context context ) {
		AppMethodBeat.i(51629);
		long used=0L;
		try {
			Runtime info = Runtime.getRuntime();
			// Heap in use by this runtime, truncated to whole megabytes: 50,000,000 bytes gives
			// 48828 KB, then 47 MB.
			used = (info.totalMemory() - info.freeMemory())/ 1024 /1024;
		} catch ( Exception e ) {
			e.printStackTrace();
			AppMethodBeat.o(51629);
			return -1;
		}
		AppMethodBeat.o(51629);
		return used;
	}

	public static boolean isANRMethodSampleHit() {
		AppMethodBeat.i(51640);
		int rate = 20;
		// Environment 1 or 2 samples every device on every day. Any other value keeps the default
		// rate of 20, which is one day in five.
		if(YAPMInfo.environment == 1 || YAPMInfo.environment == 2) {
			rate = 100;
		}
		boolean sampleHit = isSampleHit(rate);
		AppMethodBeat.o(51640);
		return sampleHit;
	}

	/**
	 * 慢函数收集时的采样命中判断
	 *
	 * @return true 命中，false 不命中
	 */
	public static boolean isEvilMethodSampleHit() {
		AppMethodBeat.i(51637);
		int rate = 5;
		if(YAPMInfo.environment == 1 || YAPMInfo.environment == 2) {
			rate = 100;
		}
		boolean sampleHit = isSampleHit(rate);
		AppMethodBeat.o(51637);
		return sampleHit;
	}

	/**
	 * 卡顿采样命中判断
	 *
	 * @return true 命中，false 不命中
	 */
	public static boolean isFpsSampleHit() {
		AppMethodBeat.i(51634);
		int rate = 1;
		if(YAPMInfo.environment == 1 || YAPMInfo.environment == 2) {
			rate = 100;
		}
		boolean sampleHit = isSampleHit(rate);
		AppMethodBeat.o(51634);
		return sampleHit;
	}

	/**
	 * 网络监控收集时的采样命中判断
	 *
	 * @return true 命中，false 不命中
	 */
	public static boolean isNetMonitorSampleHit() {
		AppMethodBeat.i(51643);
		int rate = 1;
		int environment = YAPMInfo.environment;
		// Unlike most other checks, environment 1 gets a middle rate of 20 here instead of full
		// sampling.
		if(environment == 1) {
			rate = 20;
		}else if(environment == 2) {
			rate = 100;
		}
		boolean sampleHit = isSampleHit(rate);
		AppMethodBeat.o(51643);
		return sampleHit;
	}

	/**
	 * 页面耗时采样命中判断
	 *
	 * @return true 命中，false 不命中
	 */
	public static boolean isPageBenchmarkSampleHit() {
		AppMethodBeat.i(51646);
		int rate = 5;
		int environment = YAPMInfo.environment;
		if(environment == 1) {
			rate = 50;
		}else if(environment == 2) {
			rate = 100;
		}
		boolean sampleHit = isSampleHit(rate);
		AppMethodBeat.o(51646);
		return sampleHit;
	}


	/**
	 * 采样命中判断
	 *
	 * @param sampleRate 1-100 的会命中，0 或 大于100 不命中
	 * @return true 命中，false 不命中
	 */
	private static boolean isSampleHit( int sampleRate ) {
		AppMethodBeat.i(51652);
		String deviceId = qimei;
		if(TextUtils.isEmpty(deviceId)){
			deviceId = androidId;
		}
		// A rate of 0 or above 100 would make the bucket count zero and the modulo below throw, so
		// such rates are rejected, as is a missing id.
		if(!TextUtils.isEmpty(deviceId) && sampleRate > 0 && sampleRate <= 100) {
			int qimeiHash = HashUtil.hashBytes(deviceId.getBytes());
			// The bucket count is 100 / rate. Rate 20 gives 5 buckets, so the device hits when
			// abs(hash) % 5 equals the epoch day % 5, which is one day in five. Rate 100 gives one
			// bucket and always hits. Days are counted from currentTimeMillis, so they roll over
			// at UTC midnight.
			int id_index = Math.abs(qimeiHash) % (100 / sampleRate);
			long time_index = (System.currentTimeMillis() / 1000 / 86400) % (100 / sampleRate);
			boolean isSampleHit = id_index == time_index;

			YAPMLog.info(TAG, "qimeiHash:%1s,isSampleHit:%2s,sampleRate:%3s,id_index:%4s,time_index:%5s",qimeiHash,isSampleHit,sampleRate,id_index,time_index);
			AppMethodBeat.o(51652);
			return isSampleHit;
		}
		AppMethodBeat.o(51652);
		return false;
	}

	/**
	 * 启动采样-命中判断
	 *
	 * @return true 命中，false 不命中
	 */
	public static boolean isStartUpSampleHit() {
		AppMethodBeat.i(51631);
		int rate = 50;
		if(YAPMInfo.environment == 1 || YAPMInfo.environment == 2) {
			rate = 100;
		}
		boolean sampleHit = isSampleHit(rate);
		AppMethodBeat.o(51631);
		return sampleHit;
	}

}
