/*
 * Hides the recharge screen's top banner completely when any banner close icon is tapped.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import android.view.View

internal class BannerCloseClickListener(private val owner: BannerBindCallback<*, *>) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.binding.topBanner.visibility = View.GONE
    }
}
