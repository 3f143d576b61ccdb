/*
 * Pairs an optional VerifyRiskEntry with an action URL that defaults to empty.
 */
package com.jaltelio.QDReader.repository.entity.newbook

data class VerifyRiskEntryWrapper(
        var RiskConf: VerifyRiskEntry? = null,
        var ActionUrl: String = ""
)
