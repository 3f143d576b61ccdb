/*
 * Clickable colored span for the reward text whose click opens the fixed help page through the
 * container's host activity; nothing happens when no BaseActivity is found.
 */
package com.jaltelio.QDReader.ui.modules.interact

import android.text.SpannableStringBuilder
import android.view.View
import com.qd.ui.component.widget.span.ClickableColorSpan
import com.jaltelio.QDReader.repository.entity.RewardData
import com.jaltelio.QDReader.util.getBaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat

internal class HelpLinkSpan(normalBgColor: Int, selectedBgColor: Int, normalTextColor: Int, selectedTextColor: Int, rewardData: RewardData, spannableBuilder: SpannableStringBuilder,
                            rewardId: Long, private val container: InteractRewardContainerView) : ClickableColorSpan(normalBgColor, selectedBgColor, normalTextColor, selectedTextColor) {
    /**
     * Color handling stays with ClickableColorSpan; this override only adds the navigation.
     */
    override fun onSpanClick(view: View) {
        AppMethodBeat.i(39254)
        container.context.getBaseActivity()?.openInternalUrl("https://help.reader.example/mcontent/?siteId=10&catId=11356")
        AppMethodBeat.o(39254)
    }
}
