/*
 * Holds risk-control verification data decoded by Gson, with each property bound to a capitalized
 * JSON key through SerializedName.
 */
package com.jaltelio.QDReader.repository.entity.newbook

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and keys missing from
 * the JSON keep 0 or an empty string; only banMessage is typed to accept null.
 */
data class VerifyRiskEntry(
    @SerializedName("BanId") var banId: Int = 0,
    /**
     * 验证码类型
     */
    @SerializedName("CaptchaType") var captchaType: Int = 0,
    @SerializedName("SessionKey") var sessionKey: String = "",
    /**
     * 验证码 captcha_id
     */
    @SerializedName("CaptchaAId") var captchaAId: String = "",
    /**
     * 验证页面url
     */
    @SerializedName("CaptchaURL") var captchaURL: String = "",
    /**
     * 验证手机号
     */
    @SerializedName("PhoneNumber") var phoneNumber: String = "",
    /**
     * 极验的验证码id
     */
    @SerializedName("Gt") var gt: String = "",
    /**
     * 极验的挑战码
     */
    @SerializedName("Challenge") var challenge: String = "",
    @SerializedName("Offline") var offline: String = "",
    @SerializedName("NewCaptcha") var newCaptcha: Int = 0,
    @SerializedName("BanMessage") var banMessage: String? = ""
)
