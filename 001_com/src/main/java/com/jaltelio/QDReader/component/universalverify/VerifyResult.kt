/*
 * Carries a risk-check outcome plus the values the Tencent and Geetest callbacks produce; fields
 * left unset keep their empty or zero defaults.
 */
package com.jaltelio.QDReader.component.universalverify

data class VerifyResult(
    /**
     * true 命中风控
     * false 未命中风控
     */
    val hitRisk: Boolean = false,
    val banId: Int = 0,
    val sessionKey: String = "",
    val ticket: String = "",
    val randStr: String = "",
    val challenge: String = "",
    val validate: String = "",
    val secode: String = "",

    )
