/*
 * Bundles optional reward video info with optional author month-ticket data.
 */
package com.jaltelio.QDReader.readerengine.entity.qd

data class QDReadViewExtraConcat(
    var rewardVideoInfo: RewardVideoInfo? = null,
    var authorAskMonthData: AuthorAskMonthData? = null
)
