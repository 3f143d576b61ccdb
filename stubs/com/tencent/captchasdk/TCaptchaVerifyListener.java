// Stand-in for the Tencent captcha SDK (its verification service cannot be had here): receives
// the outcome of a captcha as JSON ("ret" 0 with "ticket" and "randstr" on success).
package com.tencent.captchasdk;

import org.json.JSONObject;

public interface TCaptchaVerifyListener {

    void onVerifyCallback(JSONObject result);
}
