/*
 * Immutable holder pairing two float positions with a reward text and an icon string.
 */
package com.jaltelio.QDReader.readerengine.entity.qd

data class RewardVideoInfo(
        val startY: Float,
        val scrollY: Float,
        val rewardText: String,
        val icon: String
)
