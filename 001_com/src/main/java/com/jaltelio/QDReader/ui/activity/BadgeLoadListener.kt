/*
 * Turns one loaded badge bitmap into a RoleBadgeSpan on the role name. One listener is made per
 * badge, and all of them share the same counter and builder. The name view is assigned only when
 * the counter reaches the number of badges in the role data.
 */
package com.jaltelio.QDReader.ui.activity

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.text.Spanned

import androidx.appcompat.widget.AppCompatTextView

import com.qd.ui.component.util.CommonUtils
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.repository.entity.role.RoleBadge
import com.jaltelio.QDReader.repository.entity.role.RoleMainData
import com.jaltelio.richtext.span.RoleBadgeSpan
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.strategy.ImageLoadListener

import kotlin.jvm.internal.Ref

// 加载徽章图片
internal class BadgeLoadListener(
        private var badge: RoleBadge,
        private var counter: Ref.IntRef,
        private var data: RoleMainData,
        private var builder: SpannableStringBuilder,
        private var activity: QDRoleDetailActivity
) : ImageLoadListener {

    override fun onFail(error: String?) {
        AppMethodBeat.i(34491)
        // A failed load still counts, so the name is shown without this badge once the others
        // finish; e.g. with 3 badges, 2 successes and 1 failure bring the counter to 3.
        if (++counter.element == data.badgeList.size) {
            activity.findViewById<AppCompatTextView>(ViewIds.tvRoleName).text = builder
        }
        AppMethodBeat.o(34491)
    }

    override fun onSuccess(bmp: Bitmap?) {
        AppMethodBeat.i(34521)
        if (bmp != null) {
            val span = RoleBadgeSpan(activity, bmp, 1, badge).apply {
                setHorizontalOffset(CommonUtils.dpToPxIntWithContext(activity, 8))
            }
            // The span covers the builder's last character, so the builder must be non-empty; the
            // space appended after it becomes the slot for the next badge.
            builder.setSpan(span, builder.length - 1, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            counter.element++
            builder.append(" ")
            if (counter.element == data.badgeList.size) {
                activity.findViewById<AppCompatTextView>(ViewIds.tvRoleName).text = builder
            }
        }
        AppMethodBeat.o(34521)
    }
}
