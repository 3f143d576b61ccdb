// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): who asks for an ad.
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {

    private LoginType mLoginType;
    private String mLoginAppId;
    private String mLoginOpenid;
    private Map<String, Object> mPassThroughInfo;

    public void setLoginType(LoginType loginType) {
        mLoginType = loginType;
    }

    public void setLoginAppId(String loginAppId) {
        mLoginAppId = loginAppId;
    }

    public void setLoginOpenid(String loginOpenid) {
        mLoginOpenid = loginOpenid;
    }

    public void setPassThroughInfo(Map<String, Object> passThroughInfo) {
        mPassThroughInfo = passThroughInfo;
    }
}
