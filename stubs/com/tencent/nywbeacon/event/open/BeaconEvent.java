// Stand-in for the Tencent Beacon analytics SDK (com.tencent.nywbeacon; its report server cannot be
// had here): one event to report, with its code, parameters and type.
package com.tencent.nywbeacon.event.open;

import java.util.HashMap;
import java.util.Map;

public class BeaconEvent {

    private final String mAppKey;
    private final String mCode;
    private final EventType mType;
    private final boolean mSucceed;
    private final Map<String, String> mParams;

    private BeaconEvent(Builder builder) {
        mAppKey = builder.mAppKey;
        mCode = builder.mCode;
        mType = builder.mType;
        mSucceed = builder.mSucceed;
        mParams = builder.mParams;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getCode() {
        return mCode;
    }

    public static final class Builder {

        private String mAppKey;
        private String mCode;
        private EventType mType = EventType.NORMAL;
        private boolean mSucceed = true;
        private final Map<String, String> mParams = new HashMap<>();

        public Builder withAppKey(String appKey) {
            mAppKey = appKey;
            return this;
        }

        public Builder withCode(String code) {
            mCode = code;
            return this;
        }

        public Builder withType(EventType type) {
            mType = type;
            return this;
        }

        public Builder withIsSucceed(boolean succeed) {
            mSucceed = succeed;
            return this;
        }

        public Builder withParams(Map<String, String> params) {
            if (params != null) {
                mParams.putAll(params);
            }
            return this;
        }

        public Builder withParams(String key, String value) {
            mParams.put(key, value);
            return this;
        }

        public BeaconEvent build() {
            return new BeaconEvent(this);
        }
    }
}
