/*
 * Holder for a category switch row. It finds the llSwitch layout once, and each bind installs a
 * click listener on it. That listener reports the holder's adapter position and the bean's
 * categoryId to the SwitchClickListener, then records tracking events.
 */
package com.jaltelio.QDReader.ui.adapter

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.repository.entity.bookpage.bookpage.CategoryCombineBean
import kotlinx.android.extensions.LayoutContainer

class CategoryCombineSwitchHolder(override val containerView: View,val callback:SwitchClickListener) : RecyclerView.ViewHolder(containerView),LayoutContainer {

    /**
     * Looked up once at construction, so rebinding does not repeat findViewById.
     */
    private val switchLayout:LinearLayout =  containerView.findViewById(R.id.llSwitch)

    fun bindSwitch(bean: CategoryCombineBean?){
        switchLayout.setOnClickListener {
            // With a null bean, the callback and the AutoTracker event are skipped, but the view
            // click is still tracked below.
            bean?.run {
                // adapterPosition is read at click time, not bind time.
                callback.onSwitchClick(adapterPosition,categoryId)
                AutoTracker.track(AutoTrackerItem.Builder().setPn("QDBookPageInfoListFragment").setPdt(8.toString()).setPdid(1.toString())
                    .setBtn("llSwitch").buildClick())
            }
            AppClickTracker.trackView(it)
        }
    }
}
