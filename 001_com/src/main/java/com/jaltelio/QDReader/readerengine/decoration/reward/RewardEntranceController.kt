/*
 * Defines the contract for a reader reward entrance. show() attaches a view for a check result and
 * routes its clicks, and hide() removes it. A hide listener can be set through setHideListener.
 * The other methods restyle, reposition or query the view.
 */
package com.jaltelio.QDReader.readerengine.decoration.reward

import android.view.View
import android.view.ViewGroup
import com.jaltelio.QDReader.readerengine.controller.ReaderController
import com.jaltelio.QDReader.repository.entity.CheckReaderRewardEntranceResult
import kotlin.jvm.JvmStatic

interface RewardEntranceController {

    fun show(parent: ViewGroup, data: CheckReaderRewardEntranceResult, click: (View) -> Unit)


    fun hide()

    fun onThemeChanged()

    fun updateLayout(qdController: ReaderController)


    fun isShow(): Boolean

    fun setBookId(bookId: Long)

    fun setHideListener(listener: (() -> Unit)?)


    companion object Factory {
        @JvmStatic
        fun create(type: Int): RewardEntranceController? {
            // Type 2 gives plan B, 4 gives plan D and every other value gives plan A, so the shown
            // factory never returns null.
            return when(type){
                2 -> RewardEntranceControllerForPlanB()
                4 -> RewardEntranceControllerForPlanD()
                else -> RewardEntranceControllerForPlanA()
            }
        }
    }
}
