/*
 * RxJava mapping step that sets type 1 on every item of every module in a StickersCenterBean and
 * passes the same bean downstream.
 */
package com.jaltelio.QDReader.ui.activity

import com.jaltelio.QDReader.repository.entity.dressup.StickersCenterBean

import io.reactivex.functions.Function

internal object ItemTypeMapper : Function<StickersCenterBean, StickersCenterBean> {
    override fun apply(t: StickersCenterBean): StickersCenterBean {
        return t.applyItemType()
    }

    /**
     * Mutates the bean in place and returns the receiver rather than a copy; null module or item
     * lists are skipped.
     */
    fun StickersCenterBean.applyItemType(): StickersCenterBean {
        (modules)?.forEach {
            (it.items)?.forEach {
                it.type = 1
            }
        }
        return this
    }
}
