/*
 * Holds a session token and its expiry time in one shared instance, which SessionHolder's static
 * initializer creates; getToken, getExpireTime, update and clear are native and work on that
 * state. A new instance starts with a null token and an expireTime of -1.
 */
package com.ixlefen.ywlogin;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

import shellsuperv.vmppro;

/**
 * Session state holder, a singleton held by a nested holder class.
 */
public class SessionInfo {

    public String token;

    public long expireTime;

    static {
        // Registers the native implementations of this class.
        vmppro.init(1319);
        vmppro.init(1318);
        vmppro.init(1317);
        vmppro.init(1316);
        vmppro.init(1315);
    }

    public SessionInfo() {
        AppMethodBeat.i(66372);
        // -1 stands for no known expiry, and it goes with the token's default of null until update
        // fills both.
        expireTime = -1L;
        AppMethodBeat.o(66372);
    }

    // ── Session accessors ─────────────────────────────────────────────

    public native String getToken();

    public native long getExpireTime();

    public native void update(JSONObject json);

    public native void clear();

    // ── Singleton access ──────────────────────────────────────────────

    public static native SessionInfo current();

    public static class SessionHolder {
        public static final SessionInfo INSTANCE;

        static {
            vmppro.init(1380);
            AppMethodBeat.i(66369);
            // The JVM runs this block only once, when SessionHolder is first used, so INSTANCE is
            // created lazily and is the same object after that.
            INSTANCE = new SessionInfo();
            AppMethodBeat.o(66369);
        }

        public static native SessionInfo get();
    }
}
