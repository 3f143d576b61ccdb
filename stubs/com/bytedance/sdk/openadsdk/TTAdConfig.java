// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk; its ad server cannot be had here): the SDK's set-up.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    private final String mAppId;

    private TTAdConfig(Builder builder) {
        mAppId = builder.mAppId;
    }

    public static class Builder {

        private String mAppId;
        private boolean mUseTextureView;
        private boolean mAllowShowNotify;
        private boolean mDebug;
        private boolean mSupportMultiProcess;
        private String mData;
        private int[] mNeedClearTaskReset;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            mUseTextureView = useTextureView;
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            mAllowShowNotify = allowShowNotify;
            return this;
        }

        public Builder debug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            mSupportMultiProcess = supportMultiProcess;
            return this;
        }

        public Builder data(String data) {
            mData = data;
            return this;
        }

        public Builder needClearTaskReset(int... taskIds) {
            mNeedClearTaskReset = taskIds;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
