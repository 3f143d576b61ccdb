/*
 * Reacts to gift danmaku events for the reward container: a big gift interrupts the scrolling
 * danmaku so it shows at once, and each shown gift advances the container's shown counter.
 */
package com.jaltelio.QDReader.ui.modules.interact

import android.view.View
import com.jaltelio.QDReader.repository.entity.GiftItem
import com.jaltelio.QDReader.repository.entity.RewardData
import com.jaltelio.QDReader.ui.view.RoleGiftDanmakuView
import com.tencent.matrix.trace.core.AppMethodBeat

internal class GiftDanmakuListener(private val data: RewardData, private val container: InteractRewardContainerView) : RoleGiftDanmakuView.GiftEventListener {
    override fun onGiftAdded(item: GiftItem, lastItem: GiftItem?) {
        AppMethodBeat.i(39206)
        // Only IsBig equal to 1 counts as big; any other value leaves the danmaku running, and
        // lastItem is not consulted.
        if (item.IsBig == 1) {
            //如果有新的大额弹幕礼物则停止弹幕并立即展示大额礼物
            container.vBigGift?.addGift(item)
            container.viewGiftDanmaku?.stopDanmaku()
        }
        AppMethodBeat.o(39206)
    }

    override fun onGiftShown(item: GiftItem) {
        AppMethodBeat.i(39215)
        // The check runs before the increment, so with isCrowd 1 the tag appears from the second
        // shown gift on: the first sees count 0, the second sees 1.
        if (container.count >= 1 && data.isCrowd == 1) {
            container.tagView?.visibility = View.VISIBLE
        }
        container.count++
        AppMethodBeat.o(39215)
    }
}
