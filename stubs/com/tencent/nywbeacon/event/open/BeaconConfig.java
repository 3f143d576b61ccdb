// Stand-in for the Tencent Beacon analytics SDK (com.tencent.nywbeacon; its report server cannot be
// had here): the device details handed to the SDK when it starts.
package com.tencent.nywbeacon.event.open;

public class BeaconConfig {

    private final Builder mBuilder;

    private BeaconConfig(Builder builder) {
        mBuilder = builder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getModel() {
        return mBuilder.mModel;
    }

    public static final class Builder {

        private String mImei;
        private String mImei2;
        private String mMeid;
        private String mModel;
        private String mAndroidId;

        public Builder setImei(String imei) {
            mImei = imei;
            return this;
        }

        public Builder setImei2(String imei2) {
            mImei2 = imei2;
            return this;
        }

        public Builder setMeid(String meid) {
            mMeid = meid;
            return this;
        }

        public Builder setModel(String model) {
            mModel = model;
            return this;
        }

        public Builder setAndroidID(String androidId) {
            mAndroidId = androidId;
            return this;
        }

        public BeaconConfig build() {
            return new BeaconConfig(this);
        }
    }
}
