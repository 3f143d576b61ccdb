/*
 * Binds each top-banner page: shows the text of a RechargeNotice item and sets the close icon to a
 * BannerCloseClickListener, which hides the whole banner through this callback's binding.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.widget.banner.callback.BindViewCallBack
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.binding.RechargeBinding
import com.jaltelio.QDReader.repository.entity.recharge.RechargeNotice

internal class BannerBindCallback<V : View, T>(
    val binding: RechargeBinding,
    private val activity: QDRechargeActivity,
    private val firstLoading: Boolean
) : BindViewCallBack<View, Any?> {
    override fun bindView(v: View, data: Any?, index: Int) {
        val ivClose = v.findViewById<ImageView>(R.id.ivClose)
        val tvContent = v.findViewById<TextView>(R.id.tvContent)
        // An item that is null or not a RechargeNotice leaves tvContent as it already was.
        val rechargeNotice = data as? RechargeNotice
        if (rechargeNotice != null) {
            tvContent.text = rechargeNotice.text
        }
        // The listener reads binding from this object, which is why binding is a public val rather
        // than private.
        ivClose.setOnClickListener(BannerCloseClickListener(this))
    }
}
