/*
 * Obtains a GeeGuard token for a challenge entirely through reflection, so this code compiles
 * without the GeeGuard classes on the build path. It configures a builder, adds the challenge as a
 * signature, builds the configuration, passes it to GeeGuard's getData, and wraps any non-empty
 * result in a map under the key GeeToken.
 */
package com.geetest.onelogin.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class GeeTokenFetcher {

    /**
     * Returns null when any reflective step throws, for example when a class or method is absent,
     * or when the token is null or empty; callers must handle null.
     */
    public static Map<String, String> fetchGeeToken(Context context, final String challenge) {
        AppMethodBeat.i(81727);
        try {
            Class<?> geeGuardClass = Class.forName("com.geetest.core.GeeGuard");
            Class<?> geeGuardConfigClass = Class.forName("com.geetest.core.GeeGuardConfiguration");
            Class<?> builderClass = Class.forName("com.geetest.core.GeeGuardConfiguration$Builder");
            Object builder = builderClass.newInstance();
            Method method = builderClass.getMethod("setAppId", String.class);
            method.invoke(builder, "YOUR_GEEGUARD_APP_ID");
            method = builderClass.getMethod("setAlInfo", boolean.class);
            method.invoke(builder, false);
            method = builderClass.getMethod("setDevInfo", boolean.class);
            method.invoke(builder, false);
            method = builderClass.getMethod("setLevel", int.class);
            method.invoke(builder, 1);
            method = builderClass.getMethod("addSignature", String.class);
            method.invoke(builder, challenge);
            method = builderClass.getMethod("build");
            Object config = method.invoke(builder);

            method = geeGuardClass.getMethod("getData", Context.class, geeGuardConfigClass);
            // getData is invoked as a static method, hence the null receiver.
            String token = (String) method.invoke(null, context, config);

            if (!TextUtils.isEmpty(token)) {
                HashMap<String, String> geetest = new HashMap<>();
                geetest.put("GeeToken", token);
                AppMethodBeat.o(81727);
                return geetest;
            }
        } catch (Exception e) {
            //ignore
        }
        // Reached after an exception or an empty token, so the AppMethodBeat.o call still pairs
        // with the entry call on every path.
        AppMethodBeat.o(81727);
        return null;
    }
}
