/*
 * Functional interface whose single method binds a check result and its controller onto a view.
 */
package com.jaltelio.QDReader.readerengine.decoration.reward

import android.view.View
import com.jaltelio.QDReader.repository.entity.CheckReaderRewardEntranceResult

fun interface RewardEntranceBinder {

    fun bind(view: View, result: CheckReaderRewardEntranceResult, controller: RewardEntranceController)
}
