// Stand-in for the Geetest captcha SDK (com.geetest.sdk; its verification server cannot be had
// here): why a captcha failed.
package com.geetest.sdk;

public class GT3ErrorBean {

    public String errorCode;
    public String errorDesc;
    public long duration;
    public String challenge;
    public String type;

    public GT3ErrorBean(String errorCode, String errorDesc, long duration, String challenge, String type) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
        this.duration = duration;
        this.challenge = challenge;
        this.type = type;
    }

    @Override
    public String toString() {
        return "GT3ErrorBean{errorCode='" + errorCode + "', errorDesc='" + errorDesc + "', duration=" + duration
                + ", challenge='" + challenge + "', type='" + type + "'}";
    }
}
