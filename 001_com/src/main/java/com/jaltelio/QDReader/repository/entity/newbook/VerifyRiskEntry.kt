package com.jaltelio.QDReader.repository.entity.newbook

/**
 * Every property has a default, so a no-argument constructor exists. Absent values read as 0 or an
 * empty string, and only BanMessage may also be null.
 */
data class VerifyRiskEntry(
    var BanId: Int = 0,
    /**
     * 验证码类型
     */
    var CaptchaType: Int = 0,
    var SessionKey: String = "",
    /**
     * 验证码 captcha_id
     */
    var CaptchaAId: String = "",
    /**
     * 验证页面url
     */
    var CaptchaURL: String = "",
    /**
     * 验证手机号
     */
    var PhoneNumber: String = "",
    /**
     * 极验的验证码id
     */
    var Gt: String = "",
    /**
     * 极验的挑战码
     */
    var Challenge: String = "",
    var Offline: String = "",
    var NewCaptcha: Int = 0,
    var BanMessage: String? = ""
)
