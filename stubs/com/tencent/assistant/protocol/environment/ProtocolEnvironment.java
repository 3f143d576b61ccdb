// Stand-in for the app-store "super app" SDK's protocol environment (not served): the timings of
// the SDK's sign-in to the store's server. That server cannot be had, so nobody is signed in: no
// success stays valid (valid duration 0 ms) and a failure is not cooled down (retry interval 0 ms).
package com.tencent.assistant.protocol.environment;

public final class ProtocolEnvironment {

    private static final ProtocolEnvironment INSTANCE = new ProtocolEnvironment();

    private final long authValidDuration = 0;
    private final long authRetryInterval = 0;

    public static ProtocolEnvironment getInstance() {
        return INSTANCE;
    }

    public long getAuthValidDuration() {
        return authValidDuration;
    }

    public long getAuthRetryInterval() {
        return authRetryInterval;
    }
}
