// Stand-in for the Tencent Cloud COS SDK (com.tencent.cos.xml; its storage server cannot be had
// here): where the storage server is.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    private final boolean mHttps;
    private final String mRegion;

    private CosXmlServiceConfig(Builder builder) {
        mHttps = builder.mHttps;
        mRegion = builder.mRegion;
    }

    public String getRegion() {
        return mRegion;
    }

    public static class Builder {

        private boolean mHttps;
        private String mRegion;

        public Builder isHttps(boolean https) {
            mHttps = https;
            return this;
        }

        public Builder setRegion(String region) {
            mRegion = region;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
