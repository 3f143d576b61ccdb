/*
 * Mutable carrier of a result code, an optional captcha callback and verification fields;
 * RewardAdManager.handlePopupParams receives it in the reward-ad flow.
 */
package com.jaltelio.QDReader.extras;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.component.universalverify.VerifyResult;
import com.jaltelio.QDReader.ui.view.captcha.CaptchaManager;

public class PopupParams {
    public int code;
    @Nullable
    public CaptchaManager.CaptchaResult listener;
    /**
     * Both constructors leave verifyRequired false and verifyInfo null; callers set them
     * afterwards.
     */
    public boolean verifyRequired;
    public VerifyResult verifyInfo;

    public PopupParams(int i) {
        this.code = i;
    }

    public PopupParams(int i, @Nullable CaptchaManager.CaptchaResult captchaResult) {
        this(i);
        this.listener = captchaResult;
    }
}
