/*
 * Collects carrier and network details into a JSONObject with operatorType and networkType. It
 * works in three separately guarded stages: SIM and operator lookup, network state, then JSON
 * writing. A failure in any stage only sets isNormal false, so the others still run. When a stage
 * has failed, the same object is returned with an added errorDes message.
 */
package com.geetest.onelogin.util;

import android.Manifest;
import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONException;
import org.json.JSONObject;

public final class OperatorInfo {

    public static JSONObject buildInfo(Context ctx) {
        AppMethodBeat.i(80735);
        String errorDescription;
        JSONObject jsonObject = new JSONObject();
        boolean isNormal = true;
        errorDescription = "发生未知错误";
        String operatorType = null;
        int simNetState = 0;
        try {
            // The SIM load and the operator lookup share one try, so a failure in either leaves
            // operatorType null.
            boolean hasReadPhoneState = PermissionUtils.hasPermission(ctx, Manifest.permission.READ_PHONE_STATE);
            // 获取sim卡信息
            SimInfoProvider.getInstance().loadSimInfo(ctx, hasReadPhoneState);
            // 获取运营商类型
            operatorType = OperatorProvider.getInstance(ctx).getOperatorType(true);
        } catch (Exception ex) {
            isNormal = false;
        }
        try {
            // 获取网络类型
            simNetState = NetworkUtils3.getNetworkState(ctx);
        } catch (Exception ex) {
            isNormal = false;
        }
        try {
            // With org.json, putting a null value removes the key, so operatorType is absent from
            // the result when the lookup failed.
            jsonObject.put("operatorType", operatorType);
            jsonObject.put("networkType", String.valueOf(simNetState));
        } catch (Exception ex) {
            isNormal = false;
        }
        Logger2.debug("网络类型: " + simNetState);
        Logger2.debug("运营商类型: " + operatorType);
        if (isNormal) {
            AppMethodBeat.o(80735);
            return jsonObject;
        } else {
            // Failing to add errorDes is ignored; the object goes back with whatever fields were
            // written.
            try {
                jsonObject.put("errorDes", errorDescription);
            } catch (JSONException e) {
            }
            AppMethodBeat.o(80735);
            return jsonObject;
        }
    }

}
