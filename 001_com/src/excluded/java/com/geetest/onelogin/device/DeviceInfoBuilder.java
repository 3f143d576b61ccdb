/*
 * Builds a device description as JSON. DeviceInfoCollector fills app, system, display and network
 * fields into a DeviceInfo2, which is then converted to JSON and can be extended with safe data
 * and a cached geeid. A second helper returns only the package name and signature. Exceptions are
 * caught, so both methods return a JSONObject, which may be partial or empty.
 */
package com.geetest.onelogin.device;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.geetest.onelogin.device.safe.SafeDataCollector;
import com.geetest.onelogin.device2.GeeIdCache;
import com.geetest.onelogin.util.ExceptionState;
import com.geetest.onelogin.util.MethodTimer;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class DeviceInfoBuilder {


    /**
     * 构建设备信息
     *
     * @param safeData    是否添加安全数据
     * @param isAddGeeId  是否添加 geeid
     */
    public static JSONObject buildDeviceInfo(Context context, boolean safeData, boolean isAddGeeId) {
        AppMethodBeat.i(76165);
        MethodTimer.getInstance().start("getDeviceInfo");

        JSONObject deviceInfo;
        DeviceInfo2 devInfo = new DeviceInfo2();

        // One try covers all four fills, so an exception that escapes one skips the fills after
        // it; fields already set still reach toJSONObject.
        try {
            DeviceInfoCollector.fillAppInfo(context, devInfo);
            DeviceInfoCollector.fillSystemInfo(devInfo);
            DeviceInfoCollector.fillDisplayInfo(context, devInfo);
            DeviceInfoCollector.fillNetworkInfo(context, devInfo);
        } catch (Exception e) {
        }

        deviceInfo = devInfo.toJSONObject();

        // Safe data goes into the JSON after conversion, not into the POJO, and is timed
        // separately inside the outer getDeviceInfo timer.
        if (safeData) {
            MethodTimer.getInstance().start("getSafeData");
            SafeDataCollector.addSafeData(context, deviceInfo);
            MethodTimer.getInstance().stop("getSafeData");
        }

        try {
            // The key is written only when requested and the cache reports an id; a failed put is
            // recorded instead of thrown.
            if (isAddGeeId && GeeIdCache.hasGeeId()) {
                deviceInfo.put("geeid", GeeIdCache.getGeeId());
            }
        } catch (Exception e) {
            ExceptionState.recordException(e);
        }

        MethodTimer.getInstance().stop("getDeviceInfo");

        AppMethodBeat.o(76165);
        return deviceInfo;
    }

    public static JSONObject getAppBasicInfo(Context context) {
        AppMethodBeat.i(76171);
        JSONObject appBasicInfo = new JSONObject();
        try {
            // Flags 0 request no extra package data; on any exception the object is returned
            // empty.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                appBasicInfo.put("vendor", pi.packageName);
                appBasicInfo.put("packagesign", AppSignature.getPackageSign(context));
            }
        } catch (Exception e) {}
        AppMethodBeat.o(76171);
        return appBasicInfo;
    }

}
