/*
 * Stores the reader's pay-type flag in preferences, keyed per user by ywGuid. After each write it
 * posts a bus event so that listeners can re-read it.
 */
package com.jaltelio.QDReader.readerengine.utils

import android.text.TextUtils
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.util.PreferenceUtils

/**
 * 阅读页展示的模式
 */
object ReaderPayType {
    /**
     * Returns the default "" when nothing has been saved for the current user, so isPayTypeTwo is
     * then false.
     */
    val payType: String
        get() = PreferenceUtils.getString(ApplicationContext.getInstance(), "READER_PAY_TYPE_${QDUserManager.getInstance().ywGuid}", "")

    @JvmStatic
    val isPayTypeTwo: Boolean
        get() = TextUtils.equals("2", payType)

    private fun savePayType(type: String) {
        PreferenceUtils.setString(ApplicationContext.getInstance(), "READER_PAY_TYPE_${QDUserManager.getInstance().ywGuid}", type)
        // The post comes after the write, so subscribers that read payType see the new value.
        BusHolder.getBus().post(TimedParam(226))
    }

    @JvmStatic
    fun setPayTypeOne() {
        savePayType("1")
    }

    fun setPayTypeTwo() {
        savePayType("2")
    }
}
